/*
 * Stateless Compose building blocks for the home screens: a clickable row, an overlapping avatar
 * strip, a primary button with a trailing icon, and a loading placeholder. Each takes plain values
 * and callbacks, so the caller decides what a click does. Avatar pictures load through the SDK's
 * shared image loader from getImageLoader.
 */
package io.intercom.android.sdk.m5.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.ui.coil.getImageLoader

/**
 * A row of the home's spaces card: icon, title and what trails it (a badge, for example).
 */
@Composable
internal fun HomeItem(title: String, @DrawableRes iconRes: Int, trailing: (@Composable () -> Unit)?, onClick: () -> Unit) {
    // The whole row, padding included, is the click target, because clickable comes before padding
    // in the modifier chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, screen readers announce only the title.
        Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title all leftover width, which pushes any trailing content to the
        // row's end.
        Text(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.subtitle1)
        // Nothing is drawn after the title when trailing is null.
        trailing?.invoke()
    }
}

/**
 * The avatars side by side, each a picture or, without one, its initials.
 */
@Composable
internal fun AvatarGroup(avatars: List<Avatar>) {
    // The negative spacing makes each 32dp avatar overlap the one before it by 8dp. Three avatars
    // span 32 × 3 − 16 = 80dp.
    Row(horizontalArrangement = Arrangement.spacedBy((-8).dp)) {
        avatars.forEach { avatar ->
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.secondary),
                contentAlignment = Alignment.Center,
            ) {
                // An empty URL falls back to the initials. The circle's secondary background shows
                // behind either one.
                if (avatar.imageUrl.isNotEmpty()) {
                    AsyncImage(
                        model = avatar.imageUrl,
                        contentDescription = null,
                        imageLoader = getImageLoader(LocalContext.current),
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    // Initials use onSecondary so they contrast with the secondary-coloured
                    // circle.
                    Text(text = avatar.initials, color = MaterialTheme.colors.onSecondary)
                }
            }
        }
    }
}

@Composable
internal fun IntercomPrimaryButton(text: String, @DrawableRes icon: Int, onClick: () -> Unit) {
    // The text comes first and the icon after it, with 8dp between them, so the icon trails the
    // label.
    Button(onClick = onClick) {
        Text(text = text)
        Spacer(Modifier.width(8.dp))
        Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(16.dp))
    }
}

/**
 * A screen that is waiting for its content: the placeholder picture with a spinner over it.
 */
@Composable
internal fun LoadingScreen(@DrawableRes loadingRes: Int) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The picture fills the column's width, and the Column places the spinner directly below
        // it with 16dp padding.
        Image(painter = painterResource(loadingRes), contentDescription = null, modifier = Modifier.fillMaxWidth())
        CircularProgressIndicator(modifier = Modifier.padding(16.dp))
    }
}
