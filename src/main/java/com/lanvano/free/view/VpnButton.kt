/*
 * Draws a round VPN power button whose look follows vpnStatus: two filled discs, a centred icon
 * chosen by state, and either a spinning arc while connecting or a closed ring once connected.
 * Setting vpnStatus notifies vpnStatusListener and triggers a redraw. While connecting, onDraw
 * advances the arc's progress fields each frame and calls invalidate again, so the spinner keeps
 * running until the status changes. onMeasure always reports a square size.
 */
package com.lanvano.free.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.lanvano.free.R
import app.resources.DrawableIds
import com.module.vpncore.base.VPN.VPNState
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

class VpnButton(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    companion object {
        /**
         * Both states use the same colour; they differ only in drawing an animated arc versus a
         * closed ring.
         */
        val CONNECTING_COLOR = Color.parseColor("#00CFA1")
        val CONNECTED_COLOR = Color.parseColor("#00CFA1")
    }

    /**
     * Progress added per frame is 0.8 divided by the refresh rate, so a 0-to-1 cycle takes 1.25 s
     * at any rate; at 60 Hz each frame adds about 0.0133, and a cycle lasts 75 frames.
     */
    private fun getSpeed(): Float {
        val duration = 2f/2.5f
        return duration / display.refreshRate
    }

    /**
     * 13/12 of the base speed, so the start angle still covers about one turn (11/12 × 13/12 ≈
     * 0.99) after standing still for the first twelfth of a cycle.
     */
    private fun getStartAngleSpeed() = getSpeed() * (1f+1f/12f)
    private fun getSweepSpeed() = getStartAngleSpeed()

    /**
     * Spinner state is kept between frames and reset only when animationProgress passes 1, so
     * leaving CONNECTING mid-cycle and coming back resumes where it stopped.
     */
    private var animationProgress = 0f
    private var startAngle = 0f
    private var startAngleProgress = 0f
    private var sweepAngle = 0f
    private var sweepProgress = 0f


    /**
     * A new listener is called at once with the current state as both old and new.
     */
    var vpnStatusListener: ((old: VPNState?, new: VPNState) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(vpnStatus, vpnStatus)
        }

    /**
     * Every assignment is logged, but an equal value neither notifies the listener nor redraws.
     */
    var vpnStatus = VPNState.NOT_CONNECTED
        set(value) {
            Timber.d("vpnStatus = $value")
            if(field != value) {
                val old = field
                field = value
                vpnStatusListener?.invoke(old, field)
                invalidate()
            }
        }

    private val notConnectionDrawable: Drawable by lazy {
        loadDrawable(DrawableIds.ic_vpn_power)
    }

    private val connectedDrawable: Drawable by lazy {
        loadDrawable(DrawableIds.vpn_connect_success)
    }

    /**
     * Throws if the resource lookup returns null; the lazy drawables load on first draw.
     */
    private fun loadDrawable(@DrawableRes id: Int): Drawable = ResourcesCompat.getDrawable(resources, id, context.theme)!!

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius comes from the full view size, while the centre is taken within the padded
        // area.
        val radius: Float = min(width, height) / 2f

        val centerX: Float = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val centerY: Float = paddingTop + (height - paddingTop - paddingBottom) / 2f

        paint.style = Paint.Style.FILL

        paint.color = resources.getColor(R.color.vpn_button_out)
        canvas.drawCircle(centerX, centerY, radius, paint)

        paint.color = resources.getColor(R.color.vpn_button_center)
        canvas.drawCircle(
            centerX,
            centerY,
            radius * 0.8f,
            paint
        )
        // Icon width is 30% of the diameter, and its height keeps the drawable's aspect ratio:
        // radius 200 gives width 120, so a 48×24 drawable gets height 60.
        val icoWidth = radius * 2 * 0.3f
        val drawable:Drawable
        if (vpnStatus == VPNState.CONNECTED) {
            drawable = connectedDrawable
            val height = drawable.intrinsicHeight * icoWidth / drawable.intrinsicWidth
            drawable
                .setBounds((centerX - icoWidth/2f).roundToInt(),
                    (centerY - height/2f).roundToInt(),
                    (centerX + icoWidth/2f).roundToInt(),
                    (centerY + height/2f).roundToInt()
                )
        }else{
            drawable = notConnectionDrawable
            val height = drawable.intrinsicHeight * icoWidth / drawable.intrinsicWidth
            drawable
                .setBounds((centerX - icoWidth/2f).roundToInt(),
                    (centerY - height/2f).roundToInt(),
                    (centerX + icoWidth/2f).roundToInt(),
                    (centerY + height/2f).roundToInt()
                )
        }
        drawable.draw(canvas)




        // The ring sits at 70% of the radius, inside the 80% centre disc.
        val strokeRadius = radius * 0.7f

        if (vpnStatus == VPNState.CONNECTING) {
            paint.style = Paint.Style.STROKE
            paint.color = CONNECTING_COLOR
            // 3 dp rounded to whole pixels, e.g. 8.25 px at density 2.75 becomes 8.
            paint.strokeWidth =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics).roundToInt().toFloat()

            // Spinner cycle: progress runs from 0 to 1, then restarts
            animationProgress += getSpeed()
            if(animationProgress > 1){
                animationProgress = 0f
                startAngleProgress = 0f
                sweepProgress = 0f
            }
            // The start angle holds at 0 for the first twelfth of the cycle; minus 90 puts it at
            // the top, as canvas angles run clockwise from 3 o'clock.
            startAngleProgress = if(animationProgress <= 1f/12f) 0f else startAngleProgress + getStartAngleSpeed()
            startAngle = startAngleProgress * 360 - 90

            // The arc grows by about 0.325 turn (roughly 117°) in the first 30% of the cycle,
            // holds in the middle and shrinks by the same amount after 70%, ending near zero at
            // reset.
            if(animationProgress < 0.3f) {
                sweepProgress += getSweepSpeed()
            } else if(animationProgress > 0.7f){
                sweepProgress -= getSweepSpeed()
            }
            sweepAngle = sweepProgress * 360

            canvas.drawArc(centerX - strokeRadius,
                centerY - strokeRadius,
                centerX + strokeRadius,
                centerY + strokeRadius ,
                startAngle,
                sweepAngle,
                false,
                paint)
            // Schedules the next frame; other states draw only once per change.
            invalidate()
        }else if (vpnStatus == VPNState.CONNECTED) {
            paint.style = Paint.Style.STROKE
            paint.color = CONNECTED_COLOR
            paint.strokeWidth =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics).roundToInt().toFloat()

            canvas.drawCircle(
                centerX,
                centerY,
                strokeRadius,
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var width = 0
        var height = 0

        // 200 dp, e.g. 400 px at density 2: the cap for AT_MOST and the size for UNSPECIFIED.
        val minWidthAndHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, context.resources.displayMetrics).roundToInt()


        val sizeModeWidth: Int = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth: Int = MeasureSpec.getSize(widthMeasureSpec)

        when (sizeModeWidth) {
            // Margins are subtracted from an exact size, e.g. 1080 px minus 16 px on each side
            // gives 1048.
            MeasureSpec.EXACTLY ->
                width = sizeWidth - ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) -
                        ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
            MeasureSpec.AT_MOST -> width = min(minWidthAndHeight, sizeWidth)
            MeasureSpec.UNSPECIFIED -> width = minWidthAndHeight
        }
        if(width<0) width = 0

        val sizeModeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        when (sizeModeHeight) {
            MeasureSpec.EXACTLY ->
                height = sizeHeight - ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            MeasureSpec.AT_MOST -> height = min(minWidthAndHeight, sizeHeight)
            MeasureSpec.UNSPECIFIED -> height = minWidthAndHeight
        }
        if(height<0) height = 0


        // The size is raised to the suggested minimum and then squared to the smaller side, e.g.
        // 1048 × 400 becomes 400 × 400.
        width = max(suggestedMinimumWidth, width)
        height = max(suggestedMinimumHeight, height)

        val finalSize = min(width, height)
        setMeasuredDimension(finalSize, finalSize)
    }
}
