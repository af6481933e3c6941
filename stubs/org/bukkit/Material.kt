// Stand-in for Bukkit's Material: the materials the plug-in names and a few dozen ordinary ones,
// so that the board filters keep some and drop some. Blocks without an item form say so, and
// technical items have no creative category.
package org.bukkit

import org.bukkit.inventory.CreativeCategory

enum class Material(val isItem: Boolean = true, val creativeCategory: CreativeCategory? = if (isItem) CreativeCategory.BUILDING_BLOCKS else null) {
    AIR(false), CAVE_AIR(false), WATER(false), FIRE(false), REDSTONE_WIRE(false), POTTED_FERN(false),
    STONE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GLASS, BRICKS, WHITE_WOOL, WHITE_CONCRETE, BEDROCK,
    OAK_LOG, OAK_DOOR, BIRCH_PLANKS, SPRUCE_SAPLING, ANDESITE, CRYING_OBSIDIAN, PUMPKIN, BAMBOO, FERN, RED_TULIP,
    LIGHT_GRAY_STAINED_GLASS, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE,
    WHITE_BANNER, ORANGE_BANNER, BLUE_BANNER, RED_BANNER, GREEN_BANNER, YELLOW_BANNER, GRAY_BANNER,
    CRAFTING_TABLE, FURNACE, CHEST, TORCH, PISTON, REPEATER, REDSTONE_TORCH,
    COAL, IRON_INGOT, GOLD_INGOT, COPPER_INGOT, DIAMOND, NETHERITE_INGOT, AMETHYST_SHARD, FLINT,
    APPLE, BREAD, COOKED_BEEF, WHEAT_SEEDS, FEATHER, STRING, BONE, ARROW, BOW, BUCKET, RED_DYE, BLUE_DYE,
    ENDER_PEARL, ENDER_EYE, ELYTRA, TRIDENT, MAP, FILLED_MAP, BUNDLE,
    COMMAND_BLOCK(true, null), DEBUG_STICK(true, null)
}
