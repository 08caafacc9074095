package ads

/** Id generation under another name: the same object as [app.ads.UuidGenerator]. */
typealias IdGenerator = app.ads.UuidGenerator
