// Stand-in host for Minecraft with Fabric Loader in single-player: loads the mod from fabric.mod.json as the loader
// would (mixin configs, then the main and client entrypoints, then command registration), sets up a world from typed
// lines and runs chat commands; "datagen" as the argument runs the data generator entrypoints instead.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class GameHost {
    private final class_3218 serverWorld = new class_3218();
    private final class_310 client = new class_310();
    private final CommandDispatcher<class_2168> serverCommands = new CommandDispatcher<>();
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private int permissionLevel = 0;

    public static void main(String[] args) throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        if (args.length > 0 && args[0].equals("datagen")) {
            // Only counts the packs the entrypoints create; Fabric's data generator would also run
            // their providers and write the generated files.
            FabricDataGenerator generator = new FabricDataGenerator();
            for (DataGeneratorEntrypoint entrypoint : GameHost.<DataGeneratorEntrypoint>entrypoints(mod, "fabric-datagen")) {
                entrypoint.onInitializeDataGenerator(generator);
            }
            System.out.println("Data generation: " + generator.packs.size() + " pack(s)");
            return;
        }
        new GameHost(mod).play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private GameHost(JsonObject mod) throws Exception {
        client.field_1724 = new class_1297(class_7923.field_41177.getOrRegister("minecraft:player", class_1299::new), new class_243(0, 0, 0));
        client.field_1687.entities.add(client.field_1724);
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            applyMixins(readJson(config.getAsString()));
        }
        CommandRegistrationCallback.EVENT.listeners.clear();
        ClientCommandRegistrationCallback.EVENT.listeners.clear();
        for (ModInitializer entrypoint : GameHost.<ModInitializer>entrypoints(mod, "main")) {
            entrypoint.onInitialize();
        }
        for (ClientModInitializer entrypoint : GameHost.<ClientModInitializer>entrypoints(mod, "client")) {
            entrypoint.onInitializeClient();
        }
        class_7157 registryAccess = new class_7157();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(serverCommands, registryAccess, class_2170.class_5364.INTEGRATED));
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(clientCommands, registryAccess));
    }

    private void play(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "player" -> client.field_1724.pos = position(words, 1);
                case "entity" -> {
                    class_1297 entity = new class_1297(class_7923.field_41177.getOrRegister(words[1], class_1299::new), position(words, 2));
                    serverWorld.entities.add(entity);
                    client.field_1687.entities.add(entity);
                }
                case "blockentity" -> {
                    class_2338 pos = new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                    class_2591 type = class_7923.field_41181.getOrRegister(words[1], class_2591::new);
                    client.field_1687.method_2935().load(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12214().put(pos, new class_2586(type, pos));
                }
                case "fps" -> client.fps = Integer.parseInt(words[1]);
                case "ping" -> client.method_1562().playerList.put(client.field_1724.method_5667(), new class_640(Integer.parseInt(words[1])));
                case "op" -> permissionLevel = Integer.parseInt(words[1]);
                case "tick" -> {
                    // A tick here only runs tickEntity for each server entity; nothing else of a
                    // Minecraft server tick happens.
                    for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                        serverWorld.entities.forEach(serverWorld::tickEntity);
                    }
                }
                default -> {
                    if (line.startsWith("/")) {
                        runCommand(line.substring(1));
                    } else if (!line.isBlank()) {
                        System.out.println("Unknown input: " + line);
                    }
                }
            }
        }
    }

    /** Chat: the client's command when it has it, else the server's for the player's permission level. */
    private void runCommand(String command) {
        try {
            clientCommands.execute(command, this::chat);
        } catch (IllegalArgumentException notClientCommand) {
            try {
                serverCommands.execute(command, new class_2168(permissionLevel, this::chat));
            } catch (IllegalArgumentException unknown) {
                System.out.println(unknown.getMessage());
            }
        }
    }

    private void chat(class_2561 message) {
        // Prints chat as plain text with each § sign and the character after it removed, where the
        // game would show the formatting.
        System.out.println(message.getString().replaceAll("\u00a7.", ""));
    }

    private static class_243 position(String[] words, int first) {
        return new class_243(Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = GameHost.class.getResourceAsStream("/" + resource)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> entrypoints(JsonObject mod, String name) throws ReflectiveOperationException {
        List<T> created = new ArrayList<>();
        JsonArray classes = mod.getAsJsonObject("entrypoints").getAsJsonArray(name);
        for (JsonElement className : classes == null ? new JsonArray() : classes) {
            created.add((T) Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }

    /** The loader's part: the config's mixins that target ServerWorld get their tickEntity injections in. */
    private void applyMixins(JsonObject config) throws Exception {
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            // Unlike Fabric Loader, which weaves every mixin of a config into its target's
            // bytecode, only mixins targeting class_3218 are used here, and of those only @Inject
            // handlers on tickEntity, called by reflection at their @At points; any other target,
            // method or injection is ignored.
            if (!mixinTargets(mixin).contains(Type.getType(class_3218.class))) {
                continue;
            }
            Object instance = mixin.getDeclaredConstructor().newInstance();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !List.of(inject.method()).contains("tickEntity")) {
                    continue;
                }
                handler.setAccessible(true);
                for (At at : inject.at()) {
                    serverWorld.tickEntityInjections.computeIfAbsent(at.value(), point -> new ArrayList<>()).add(entity -> {
                        try {
                            handler.invoke(instance, entity, new CallbackInfo("tickEntity", false));
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            }
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read from the bytes. */
    private static List<Object> mixinTargets(Class<?> mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            int value = annotation.values == null ? -1 : annotation.values.indexOf("value");
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class)) && value >= 0) {
                return (List<Object>) annotation.values.get(value + 1);
            }
        }
        return List.of();
    }
}
