package com.bralato.loader.processor

/**
 * One glyph of the resource pack's icon font per row height: ICON1 is drawn highest, ICON13
 * lowest, which leaves room for the 8 rows of a head under an ascent of up to 5.
 */
enum class Icons(val icon: String) {
    ICON1("\uE001"), ICON2("\uE002"), ICON3("\uE003"), ICON4("\uE004"), ICON5("\uE005"),
    ICON6("\uE006"), ICON7("\uE007"), ICON8("\uE008"), ICON9("\uE009"), ICON10("\uE00A"),
    ICON11("\uE00B"), ICON12("\uE00C"), ICON13("\uE00D")
}
