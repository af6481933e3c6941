// Stand-in for Bukkit's ItemStack: a material and the stack's own meta, made on first
// use. Written in Java so that itemMeta reads as a platform type, as it does from the real API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        if (meta == null) meta = ItemFactory.INSTANCE.getItemMeta(type);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return getItemMeta().getEnchants();
    }

    /** The item's name in brackets, as Paper shows it: "[Oak Log]" for OAK_LOG. */
    public Component displayName() {
        return Component.text(Arrays.stream(type.name().split("_"))
            .map(word -> word.charAt(0) + word.substring(1).toLowerCase())
            .collect(Collectors.joining(" ", "[", "]")));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && type == ((ItemStack) other).type
            && Objects.equals(meta, ((ItemStack) other).meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}
