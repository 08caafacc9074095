/*
 * Plain data holders that describe a bid request, with no behaviour of their own. The top-level
 * object carries request and trace ids, a DeviceInfo, a Publisher and an untyped list of slots.
 * DeviceInfo nests AppInfo, ClientVersion and GeoPoint, and Publisher nests NetworkConfig. Each
 * enum gives every constant a fixed integer code, kept in its value field, for use wherever a
 * numeric code is needed instead of the constant's name.
 */
package com.zenvero.advista.entity;

import java.util.ArrayList;
import java.util.List;

public class BidRequestEntity {
    public static class ReservedPlaceholder {
    }

    public class BidRequestInnerMarker {
    }

    public String requestId;
    public String traceId;
    public DeviceInfo device;
    public Publisher publisher;
    /**
     * Raw List, so element types are not checked at compile time.
     */
    public List slots;

    public enum AcceptNetworkProtocol {
        all(1),
        https(2),
        http(3);

        /**
         * value is package-private here, so only code in this package can read the numeric code.
         */
        final int value;

        AcceptNetworkProtocol(int value) {
            this.value = value;
        }
    }

    public static class AdSlot {
        public String slotId;
        public String slotName;
        /**
         * formats, creatives and tags are raw lists with no element type fixed here.
         */
        public List formats;
        public int slotIndex;
        /**
         * bidType and scene carry enum constants, and their numeric codes come from each enum's
         * value field.
         */
        public BidType bidType;
        public int priority;
        public SpaceScene scene;
        public List creatives;
        public List tags;
    }

    public static class AppInfo {
        public String appId;
        public String bundleId;
        public String appName;
        public String appVersion;
        public String category;
        public String developer;
        public String store;
    }

    public static class ClientVersion {
        public String versionName;
        public int major;
        public int minor;
    }

    public static class DeviceInfo {
        public String deviceId;
        public String ipAddress;
        public String userAgent;
        public String macAddress;
        public String manufacturer;
        public String brand;
        public String model;
        public DeviceType deviceType;
        public OsType osType;
        /**
         * The OS version reuses ClientVersion, so it is stored as a version name plus separate
         * major and minor numbers.
         */
        public ClientVersion osVersion;
        public String sdkVersion;
        public int screenWidth;
        public int screenHeight;
        public int density;
        public int orientation;
        public GeoPoint location;
        public String networkOperator;
        public String carrierName;
        public String language;
        public String timezone;
        public int ramMb;
        /**
         * Raw ArrayList with no element type fixed here.
         */
        public ArrayList extras;
        /**
         * The app description is nested inside the device record rather than placed on the request
         * itself.
         */
        public AppInfo app;
    }

    public static class GeoPoint {
        public double latitude;
        public double longitude;
    }

    public static class NetworkConfig {
        public String host;
        public String path;
        /**
         * Chooses which scheme is accepted, with codes all 1, https 2 and http 3.
         */
        public AcceptNetworkProtocol protocol;
        public String headerValue;
    }

    public static class Publisher {
        public String publisherId;
        public String publisherName;
        public NetworkConfig endpoint;
    }

    /**
     * For codes 1 to 18, each layout has an image constant with an odd code followed by a video
     * constant with the next even code; for example, vertical_3_4_big_image is 9 and
     * vertical_3_4_video is 10. any_image and any_video use 1000 and 1001 and stand outside that
     * pairing.
     */
    public enum AdStyle {
        unknown(0),
        horizontal_big_image(1),
        horizontal_video(2),
        vertical_big_image(3),
        vertical_video(4),
        square_big_image(5),
        square_video(6),
        horizontal_4_3_big_image(7),
        horizontal_4_3_video(8),
        vertical_3_4_big_image(9),
        vertical_3_4_video(10),
        horizontal_2_1_big_image(11),
        horizontal_2_1_video(12),
        vertical_1_2_big_image(13),
        vertical_1_2_video(14),
        horizontal_3_2_big_image(15),
        horizontal_3_2_video(16),
        vertical_2_3_big_image(17),
        vertical_2_3_video(18),
        any_image(1000),
        any_video(1001);

        final int value;

        AdStyle(int value) {
            this.value = value;
        }
    }

    public enum SpaceScene {
        unknown(0),
        feeds(1),
        banner(2),
        incentive(3),
        splash(4),
        touch(5),
        interstitial(6);

        /**
         * value is public here, unlike in most other enums in this class, so code in any package
         * can read the scene code.
         */
        public final int value;

        SpaceScene(int value) {
            this.value = value;
        }
    }

    public enum InteractionType {
        unknown(0),
        appDownload(1),
        deeplink(2),
        landing_url(3),
        mini_program(4),
        universal_link_url(5);

        final int value;

        InteractionType(int value) {
            this.value = value;
        }
    }

    public enum BidType {
        unknown(0),
        cpm(1),
        cpc(2);

        final int value;

        BidType(int value) {
            this.value = value;
        }
    }

    public enum CarrierType {
        unknown(0),
        mobile(1),
        unicom(2),
        telecom(3);

        public final int value;

        CarrierType(int value) {
            this.value = value;
        }
    }

    public enum ConnectType {
        unknown(0),
        ethernet(1),
        wifi(2),
        /**
         * unknown_g (3) is a separate code from unknown (0).
         */
        unknown_g(3),
        two_g(4),
        three_g(5),
        four_g(6),
        five_g(7);

        public final int value;

        ConnectType(int value) {
            this.value = value;
        }
    }

    public enum DeviceType {
        unknown(0),
        mobile(1),
        pad(2);

        final int value;

        DeviceType(int value) {
            this.value = value;
        }
    }

    public enum OsType {
        unknown(0),
        android(1),
        ios(2);

        final int value;

        OsType(int value) {
            this.value = value;
        }
    }
}
