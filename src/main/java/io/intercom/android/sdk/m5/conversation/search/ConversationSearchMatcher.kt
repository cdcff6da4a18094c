/*
 * Finds occurrences of a query in text regardless of case and Unicode form, and reports them as
 * ranges of the original string. The query and the text go through the same fold. FoldedText folds
 * the text unit by unit, where unitEnd groups a code point with following marks or code points
 * that compose with it. For every folded char it records the source unit that char came from.
 * findOccurrences searches the folded text and maps each hit back through those arrays.
 */
package io.intercom.android.sdk.m5.conversation.search

import java.text.Normalizer
import java.util.Locale

internal object ConversationSearchMatcher {
    private const val MAX_UNIT_LENGTH = 32
    private const val ASCII_LIMIT = 0x80

    private val SINGLE_CHARACTER_BLOCKS =
        setOf(
            Character.UnicodeBlock.HIRAGANA,
            Character.UnicodeBlock.KATAKANA,
            Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS,
            Character.UnicodeBlock.HANGUL_SYLLABLES,
            Character.UnicodeBlock.HANGUL_JAMO,
            Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO,
        )

    /**
     * A query passes if, after trimming and NFC, any code point belongs to a script where one
     * character is meaningful (e.g. "日"). Otherwise it needs two code points, so "a" fails and
     * "ab" passes.
     */
    fun isValidQuery(query: String): Boolean {
        val normalized = Normalizer.normalize(query.trimSearchSpace(), Normalizer.Form.NFC)
        if (normalized.isEmpty()) return false
        var index = 0
        while (index < normalized.length) {
            val codePoint = normalized.codePointAt(index)
            if (isSingleCharacterScript(codePoint)) return true
            index += Character.charCount(codePoint)
        }
        return normalized.codePointCount(0, normalized.length) >= 2
    }

    fun findOccurrences(
        text: String,
        query: String,
    ): List<IntRange> {
        if (text.isEmpty() || !isValidQuery(query)) return emptyList()
        val needle = query.fold().collapseWhitespace().trimSearchSpace()
        val folded = FoldedText(text)
        val result = mutableListOf<IntRange>()
        // Hits never overlap, because the next search resumes at the end of the previous hit.
        var start = folded.text.indexOf(needle)
        while (start >= 0) {
            val end = start + needle.length
            // Example: for the source "cafe" plus a combining acute (5 chars), the last unit spans
            // 3..5 and folds to one char. The query "café" therefore matches folded 0..3 and
            // yields 0 until 5, which covers the mark.
            result += folded.sourceStart[start] until folded.sourceEnd[end - 1]
            start = folded.text.indexOf(needle, end)
        }
        return result
    }

    // Folded copy of the source text, with each folded char mapped back to the source range it came from.
    private class FoldedText(
        source: String,
    ) {
        val text: String
        val sourceStart: IntArray
        val sourceEnd: IntArray

        init {
            val builder = StringBuilder()
            val starts = mutableListOf<Int>()
            val ends = mutableListOf<Int>()
            var unitStart = 0
            while (unitStart < source.length) {
                val unitEnd = unitEnd(source, unitStart)
                val folded = source.substring(unitStart, unitEnd).fold()
                for (character in folded) {
                    val whitespace = character.isSearchSpace()
                    // A whitespace char right after a space, even one from an earlier unit, is
                    // merged into that space by stretching its source end, so "a  b" folds to "a
                    // b" with the space mapping to 1 until 3.
                    if (whitespace && builder.lastOrNull() == ' ') {
                        ends[ends.lastIndex] = unitEnd
                        continue
                    }
                    builder.append(if (whitespace) ' ' else character)
                    // Every char folded from one unit shares that unit's bounds: "ß" folds to
                    // "ss", and both chars map to the same one-char range.
                    starts += unitStart
                    ends += unitEnd
                }
                unitStart = unitEnd
            }
            text = builder.toString()
            sourceStart = starts.toIntArray()
            sourceEnd = ends.toIntArray()
        }
    }

    // End of the unit starting at start: the code point plus any following ones that combine with it when folded.
    private fun unitEnd(
        source: String,
        start: Int,
    ): Int {
        var end = start + Character.charCount(source.codePointAt(start))
        // The unit stops growing once it reaches MAX_UNIT_LENGTH chars, possibly one over when the
        // last code point is a surrogate pair.
        while (end < source.length && end - start < MAX_UNIT_LENGTH) {
            val next = end + Character.charCount(source.codePointAt(end))
            if (!source.codePointAt(end).isCombiningMark() &&
                !composesWithUnit(source, start, end, next)
            ) {
                break
            }
            end = next
        }
        return end
    }

    private fun composesWithUnit(
        source: String,
        start: Int,
        end: Int,
        next: Int,
    ): Boolean {
        // Adjacent ASCII chars are treated as never composing, which skips the folding comparison.
        if (source[end - 1].code < ASCII_LIMIT && source[end].code < ASCII_LIMIT) return false
        val base = source.substring(start, end)
        val suffix = source.substring(end, next)
        // Composition shows up as folding together differing from folding apart, as when Hangul
        // conjoining jamo merge into one syllable.
        return (base + suffix).fold() != base.fold() + suffix.fold()
    }

    private fun String.fold(): String {
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFKC)
        // Lowering, uppering, then lowering again makes case variants converge: "ß" uppercases to
        // "SS" and ends as "ss", matching "STRASSE".
        val lowercased =
            normalized
                .lowercase(Locale.ROOT)
                .uppercase(Locale.ROOT)
                .lowercase(Locale.ROOT)
        return Normalizer
            .normalize(lowercased.replace('ς', 'σ'), Normalizer.Form.NFC)
    }

    /**
     * U+FEFF is not Java whitespace, so it is added here to count as space.
     */
    private fun Char.isSearchSpace(): Boolean = isWhitespace() || this == '\uFEFF'

    private fun String.trimSearchSpace(): String = trim { it.isSearchSpace() }

    private fun String.collapseWhitespace(): String {
        val builder = StringBuilder()
        for (character in this) {
            val whitespace = character.isSearchSpace()
            if (whitespace && builder.lastOrNull() == ' ') continue
            builder.append(if (whitespace) ' ' else character)
        }
        return builder.toString()
    }

    private fun isSingleCharacterScript(codePoint: Int): Boolean =
        Character.isIdeographic(codePoint) ||
            Character.UnicodeBlock.of(codePoint) in SINGLE_CHARACTER_BLOCKS ||
            Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt()

    private fun Int.isCombiningMark(): Boolean =
        when (Character.getType(this)) {
            Character.NON_SPACING_MARK.toInt(),
            Character.COMBINING_SPACING_MARK.toInt(),
            Character.ENCLOSING_MARK.toInt(),
            -> true
            else -> false
        }
}
