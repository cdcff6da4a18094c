package io.intercom.android.sdk.helpcenter.collections

/**
 * The help center as the server gives it: collections of sections of articles, and the URL of the full site.
 */
data class HelpCenterResponse(val url: String = "", val collections: List<HelpCenterCollection> = emptyList())

data class HelpCenterCollection(val id: String = "", val title: String = "", val sections: List<HelpCenterSection> = emptyList())

data class HelpCenterSection(val id: String = "", val title: String = "", val articles: List<HelpCenterArticle> = emptyList())

data class HelpCenterArticle(val id: String = "", val title: String = "", val url: String = "")
