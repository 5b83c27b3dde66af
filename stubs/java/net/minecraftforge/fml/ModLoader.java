// Stand-in for Forge's mod loading: reads the mod's META-INF/mods.toml for its modId, constructs the
// class annotated @Mod with it, fills the registries from the mod bus (blocks, then items, then block
// entity types) and runs common setup with its enqueued work.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {

    private static String modId;

    private ModLoader() {
    }

    /** Loads the mod once; later calls do nothing. */
    public static synchronized void load(PrintStream out) {
        if (modId != null) return;
        try {
            Blocks.f_50016_.m_49966_();
            Items.bootstrap();
            URL toml = ModLoader.class.getResource("/META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(
                    toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            // Only the first modId in mods.toml is loaded here, whereas Forge loads every mod that
            // the file lists.
            if (!m.find()) throw new IllegalStateException("No modId in " + toml);
            String id = m.group(1);
            Path root = Path.of(toml.toURI()).getParent().getParent();
            Class<?> main = null;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                    Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id)) main = c;
                }
            }
            if (main == null) throw new IllegalStateException("No @Mod(\"" + id + "\") class under " + root);
            out.println("[host] loading " + id + " (" + main.getName() + ")");

            IEventBus bus = FMLJavaModLoadingContext.begin().getModEventBus();
            main.getConstructor().newInstance();
            // Only these three registries get a RegisterEvent here, while Forge posts one for
            // every registry, so entries for any other registry are never made.
            for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES)) {
                bus.post(new RegisterEvent(registry));
                registry.getEntries().stream().filter(e -> e.getKey().m_135827_().equals(id))
                        .forEach(e -> out.println("[host] registered " + registry.getName() + " " + e.getKey()));
            }
            // Common setup is the only lifecycle event posted after registration here, whereas
            // Forge also posts others, such as client setup and load complete.
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            bus.post(setup);
            setup.runWork();
            NetworkRegistry.channels().forEach(c -> out.println("[host] network channel " + c));
            modId = id;
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Couldn't load the mod", e);
        }
    }
}
