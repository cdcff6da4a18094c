package io.intercom.android.sdk.models

/**
 * An article that the home suggests.
 */
data class ArticleSuggestionModel(val id: String, val title: String)
