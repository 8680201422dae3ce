// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The client: one per JVM, made on first use. The host gives it a level and player; ticks come from
 * {@link #m_91398_} and frames from {@link #renderFrame}. Nothing opens a window or plays audio.
 */
public class Minecraft {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final ParticleEngine particleEngine;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window = new Window(1920, 1080, 2.0);
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = ResourceManager.classPath("assets");
    private final ModelManager modelManager = new ModelManager(resourceManager);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemColors itemColors = new ItemColors();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final SoundManager soundManager = new SoundManager(f_91066_);
    private final SkinManager skinManager = new SkinManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget = new TextureTarget(window.m_85441_(), window.getHeight(), true, f_91002_);
    private final GameRenderer gameRenderer;
    private Entity cameraEntity;
    private float partialTick;

    private Minecraft() {
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this::m_91290_);
        this.itemRenderer = new ItemRenderer(modelManager, new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
        this.entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, blockRenderer, entityModels, f_91062_);
        this.particleEngine = new ParticleEngine(textureManager);
        this.gameRenderer = new GameRenderer(this);
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.tick();
        }
        gameRenderer.tick();
        if (f_91073_ != null) {
            f_91073_.receive();
            f_91073_.tick();
            for (Player player : f_91073_.m_6907_()) {
                player.doTick();
            }
            particleEngine.tick();
        }
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void renderFrame(float partialTick) {
        this.partialTick = partialTick;
        gameRenderer.render(partialTick, true);
    }

    /** A right click with the item in hand: the client uses it on its own player, then the server on its own (the use packet). */
    public void useItem(InteractionHand hand) {
        ItemStack stack = f_91074_.m_21120_(hand);
        if (!stack.m_41619_() && !f_91074_.m_36335_().m_41519_(stack.m_41720_())) stack.m_41682_(f_91073_, f_91074_, hand);
        ServerPlayer player = serverPlayer();
        if (player != null) player.useItem(hand);
    }

    /** Letting go of the use key: both sides release the item in use. */
    public void releaseUsingItem() {
        f_91074_.m_21253_();
        ServerPlayer player = serverPlayer();
        if (player != null) player.m_21253_();
    }

    /** The integrated server's side of the client's own player. */
    public ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null || f_91074_ == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
    }

    /**
     * Unlike Minecraft, no ScreenEvent.Opening is posted here, removed() runs even when the same
     * screen is set again, and null never falls back to the title or death screen.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.removed();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * The task runs at once on the calling thread; Minecraft queues tasks from other threads for
     * its client thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * This gives the partialTick last passed to renderFrame, 0 before any frame; Minecraft takes
     * it from its tick timer.
     */
    public float m_91296_() {
        return partialTick;
    }

    public Entity m_91288_() {
        // Nothing here sets cameraEntity, so this always gives the local player or null; in
        // Minecraft the camera can follow another entity.
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public ClientPacketListener m_91403_() {
        return f_91073_ == null ? null : f_91073_.connection;
    }

    public SkinManager m_91109_() {
        return skinManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public Window m_91268_() {
        return window;
    }

    public GameRenderer gameRenderer() {
        return gameRenderer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }
}
