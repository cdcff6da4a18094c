package io.intercom.android.sdk.utilities

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig

object ColorUtils {
    @JvmStatic
    @ColorInt
    fun parseColor(color: String): Int = android.graphics.Color.parseColor(color)

    @JvmStatic
    fun isColorLight(@ColorInt color: Int): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5

    /** The app's colour, or a dark one where the app's is too light to read on white. */
    @JvmStatic
    @ColorInt
    fun primaryOrDarkColor(context: Context, appConfig: AppConfig): Int =
        if (isColorLight(appConfig.primaryColor)) ContextCompat.getColor(context, R.color.intercom_dark) else appConfig.primaryColor

    @JvmStatic
    fun setTextColorPrimaryOrDark(textView: TextView, appConfig: AppConfig) {
        textView.setTextColor(primaryOrDarkColor(textView.context, appConfig))
    }

    /** Text on the app's colour: dark where that colour is light, white otherwise. */
    @JvmStatic
    @ColorInt
    fun whiteOrDarkColor(context: Context, renderDarkText: Boolean): Int =
        ContextCompat.getColor(context, if (renderDarkText) R.color.intercom_dark else R.color.intercom_white)

    /** Tints the text's start drawable with the given colour. */
    @JvmStatic
    fun updateLeftDrawableColorAccordingToBrightness(textView: TextView, @ColorInt color: Int) {
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color))
    }

    /** The start drawable takes the text's colour where it stands out from the background, the background's inverse otherwise. */
    @JvmStatic
    fun updateLeftDrawableColorAccordingToContrast(textView: TextView, @ColorInt textColor: Int, @ColorInt backgroundColor: Int) {
        val tint = if (isColorLight(textColor) != isColorLight(backgroundColor)) textColor else if (isColorLight(backgroundColor)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        updateLeftDrawableColorAccordingToBrightness(textView, tint)
    }

    /** Gives a card's border the app's colour. */
    @JvmStatic
    fun updateInnerBorderColor(appConfig: AppConfig, view: View) {
        BackgroundUtils.setRippleButtonStroke(view.context, view.background ?: return, R.id.background, appConfig.primaryColor)
    }
}

object BackgroundUtils {
    /** Strokes the layer (layerId) of a ripple background in the colour. */
    @JvmStatic
    fun setRippleButtonStroke(context: Context, drawable: android.graphics.drawable.Drawable, layerId: Int, @ColorInt color: Int) {
        layer(drawable, layerId)?.setStroke((context.resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
    }

    /** Fills the layer (layerId) of a ripple background with the colour. */
    @JvmStatic
    fun setRippleButtonBackgroundColor(drawable: android.graphics.drawable.Drawable, layerId: Int, @ColorInt color: Int) {
        layer(drawable, layerId)?.setColor(color)
    }

    private fun layer(drawable: android.graphics.drawable.Drawable, layerId: Int): GradientDrawable? =
        (drawable.mutate() as? android.graphics.drawable.LayerDrawable)?.findDrawableByLayerId(layerId)?.mutate() as? GradientDrawable
}

object FontUtils {
    @JvmStatic
    fun setRobotoMediumTypeface(textView: TextView) {
        androidx.core.content.res.ResourcesCompat.getFont(textView.context, R.font.roboto_medium)?.let { textView.typeface = it }
    }
}
