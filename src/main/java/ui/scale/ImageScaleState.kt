/*
 * Works out the scale factors and top-left offset that place an image of a given size inside a
 * view, following ImageView.ScaleType placement, and keeps them in mutable fields for a caller to
 * read. fitToView first resets every field, then sets only what its branch needs, so unset values
 * stay at scale 1 and offset 0. Except under FIT_XY, both axes share one factor taken from either
 * the width or the height ratio. scaleByHeight is true exactly when that factor came from the
 * width ratio, and under FIT_XY when the width factor is the larger.
 */
package ui.scale

import android.widget.ImageView

class ImageScaleState {
    /**
     * Uniform factor; under FIT_XY it is the larger of the two per-axis factors.
     */
    var scale = 1f
    var offsetX = 0f
    var offsetY = 0f
    /**
     * Equal to scale in every branch but FIT_XY, where scaleX and scaleY differ to stretch the
     * image.
     */
    var scaleX = 1f
    var scaleY = 1f
    var scaleByHeight = false
    
    fun fitToView(
        viewWidth: Float,
        viewHeight: Float,
        imageWidth: Float,
        imageHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // Any zero size returns before reset, so the previous result stays in place; this also
        // keeps the ratios below from dividing by zero.
        if (viewWidth == 0f || viewHeight == 0f || imageWidth == 0f || imageHeight == 0f) return
        
        reset()
        
        // Offset that centres the unscaled image; it is negative when the image is larger than the
        // view.
        val imageCenterX = (viewWidth - imageWidth) / 2f
        val imageCenterY = (viewHeight - imageHeight) / 2f
        
        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                offsetX = imageCenterX
                offsetY = imageCenterY
            }
            ImageView.ScaleType.CENTER_CROP -> {
                // 根据图片和容器比例决定用哪个维度适配
                val imageRatio = imageWidth / imageHeight
                val viewRatio = viewWidth / viewHeight
                
                // For view 100x100 and image 200x100, the ratio 2 > 1 gives scale 1 and offsetX
                // (100-200)/2 = -50, so 50 is cropped from each side.
                if (imageRatio > viewRatio) {
                    // 图片更宽，用高度适配
                    scale = (viewHeight / imageHeight)
                    scaleByHeight = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = (viewWidth - imageWidth * scale) / 2f
                } else {
                    // 图片更高，用宽度适配
                    scale = (viewWidth / imageWidth)
                    scaleByHeight = true
                    scaleX = scale
                    scaleY = scale
                    offsetY = (viewHeight - imageHeight * scale) / 2f
                }
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Both sides must be strictly smaller; an image 100x40 in a 100x100 view takes the
                // else branch, gets scale 1 and offsetY 30, which is the same result.
                if(imageWidth < viewWidth && imageHeight < viewHeight) {
                    // 图片比容器小，不缩放，居中显示
                    offsetX = imageCenterX
                    offsetY = imageCenterY
                }else{
                    val imageRatio = imageWidth / imageHeight
                    val viewRatio = viewWidth / viewHeight
                    if (imageRatio > viewRatio) {
                        // 图片更宽，用宽度适配
                        scale = (viewWidth / imageWidth)
                        scaleByHeight = true
                        scaleX = scale
                        scaleY = scale
                        offsetY = (viewHeight - imageHeight * scale) / 2f
                    } else {
                        // 图片更高，用高度适配
                        scale = (viewHeight / imageHeight)
                        scaleByHeight = false
                        scaleX = scale
                        scaleY = scale
                        offsetX = (viewWidth - imageWidth * scale) / 2f
                    }
                }
            }
            ImageView.ScaleType.FIT_CENTER -> {
                // 根据图片和容器比例决定用哪个维度适配
                val imageRatio = imageWidth / imageHeight
                val viewRatio = viewWidth / viewHeight
                
                // The axis that fits gets offset 0 and the other is centred; an image 100x50 in a
                // 100x200 view gives scale 1 and offsetY 75.
                if (imageRatio > viewRatio) {
                    // 图片更宽，用宽度适配
                    scale = (viewWidth / imageWidth)
                    scaleByHeight = true
                    scaleX = scale
                    scaleY = scale
                    offsetY = (viewHeight - imageHeight * scale) / 2f
                } else {
                    // 图片更高，用高度适配
                    scale = (viewHeight / imageHeight)
                    scaleByHeight = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = (viewWidth - imageWidth * scale) / 2f
                }
            }
            ImageView.ScaleType.FIT_START -> {
                // 根据图片和容器比例决定用哪个维度适配
                val imageRatio = imageWidth / imageHeight
                val viewRatio = viewWidth / viewHeight
                
                // Both offsets stay 0 from reset, so the image sits at the top-left corner.
                if (imageRatio > viewRatio) {
                    // 图片更宽，用宽度适配
                    scale = (viewWidth / imageWidth)
                    scaleByHeight = true
                    scaleX = scale
                    scaleY = scale
                } else {
                    // 图片更高，用高度适配
                    scale = (viewHeight / imageHeight)
                    scaleByHeight = false
                    scaleX = scale
                    scaleY = scale
                }
            }
            ImageView.ScaleType.FIT_END -> {
                // 根据图片和容器比例决定用哪个维度适配
                val imageRatio = imageWidth / imageHeight
                val viewRatio = viewWidth / viewHeight
                
                if (imageRatio > viewRatio) {
                    // 图片更宽，用宽度适配
                    scale = (viewWidth / imageWidth)
                    scaleByHeight = true
                    scaleX = scale
                    scaleY = scale
                    // Aligns to the bottom: for an image 100x50 in a 100x200 view, scale is 1 and
                    // offsetY is 200-50 = 150.
                    offsetY = viewHeight - imageHeight * scale
                } else {
                    // 图片更高，用高度适配
                    scale = (viewHeight / imageHeight)
                    scaleByHeight = false
                    scaleX = scale
                    scaleY = scale
                    offsetX = viewWidth - imageWidth * scale
                }
            }
            ImageView.ScaleType.FIT_XY -> {
                // FIT_XY 强制拉伸，选择导致完全填充的维度
                val scaleX = viewWidth / imageWidth
                val scaleY = viewHeight / imageHeight
                // 选择较大的缩放值来确保填充
                scale = maxOf(scaleX, scaleY)
                scaleByHeight = scaleX > scaleY
                this.scaleX = scaleX
                this.scaleY = scaleY
            }

            else -> {
                // 其他类型按宽度等比缩放
                scale = (viewWidth / imageWidth)
                scaleByHeight = true
                scaleX = scale
                scaleY = scale
            }
        }
    }
    
    /**
     * Restores the identity state; fitToView calls it before every fit that passes the zero check.
     */
    fun reset() {
        scale = 1f
        offsetX = 0f
        offsetY = 0f
        scaleX = 1f
        scaleY = 1f
        scaleByHeight = false
    }
}
