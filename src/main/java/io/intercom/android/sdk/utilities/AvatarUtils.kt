package io.intercom.android.sdk.utilities

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import coil.load
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.ui.coil.getImageLoader

object AvatarUtils {
    /**
     * Loads the avatar's picture into the view, over a circle in the app's colour that stays where there is none.
     */
    @JvmStatic
    fun loadAvatarIntoView(avatar: Avatar, imageView: ImageView, appConfig: AppConfig) {
        imageView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(appConfig.primaryColor)
        }
        if (avatar.imageUrl.isNotEmpty()) imageView.load(avatar.imageUrl, getImageLoader(imageView.context))
    }
}
