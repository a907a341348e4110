// Stand-in for Minecraft's EntityType (class_1299), made from its id.
package net.minecraft;

public class class_1299 {
    private final String id;

    public class_1299(String id) {
        this.id = id;
    }

    /** The English name: the id's path in words, each capitalised ("armor_stand" is "Armor Stand"). */
    public class_2561 method_5897() {
        // Minecraft's getName gives translatable text, not this literal.
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    @Override
    public String toString() {
        return id;
    }
}
