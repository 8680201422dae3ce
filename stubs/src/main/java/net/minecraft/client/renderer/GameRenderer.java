// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * One frame: the lightmap, the viewport events, entities and block entities (culled by the frustum),
 * particles, the level stage events, the item in hand and the open screen. Draw calls go to the
 * stand-in buffers, which keep what they were given.
 */
public class GameRenderer implements AutoCloseable {
    /**
     * Fixed view distance in blocks; Minecraft reads it from the render-distance option.
     */
    private static final float RENDER_DISTANCE = 192.0F;
    private final Minecraft minecraft;
    private final LightTexture lightTexture;
    private final Camera mainCamera = new Camera();
    private double fov = 70.0;
    private final float[] fogColor = {0.7F, 0.8F, 1.0F};
    private float fogEnd;
    private FogShape fogShape = FogShape.CYLINDER;
    /** The shaders registered by mods, by name. */
    public final Map<String, ShaderInstance> shaders = new HashMap<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.lightTexture = new LightTexture(this, minecraft);
    }

    /** The vanilla particle shader program is not loaded here. */
    public static ShaderInstance m_172829_() {
        return null;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public double getFov() {
        return fov;
    }

    public float[] getFogColor() {
        return fogColor;
    }

    public float getFogEnd() {
        return fogEnd;
    }

    public FogShape getFogShape() {
        return fogShape;
    }

    public void tick() {
        lightTexture.tick();
    }

    public void render(float partialTick, boolean renderLevel) {
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.clearDrawn();
        minecraft.f_91062_.drawn.clear();
        minecraft.m_91291_().rendered.clear();
        minecraft.m_91290_().rendered.clear();
        lightTexture.updateLightTexture(partialTick);
        if (renderLevel && minecraft.f_91073_ != null && minecraft.m_91288_() != null) {
            renderLevel(partialTick, buffers);
        }
        if (minecraft.f_91074_ != null) {
            renderHotbar(minecraft.f_91074_, buffers);
        }
        if (minecraft.f_91080_ != null) {
            GuiGraphics graphics = new GuiGraphics(minecraft, buffers);
            // Mouse coordinates reach the screen unscaled; Minecraft scales them to GUI
            // coordinates first.
            minecraft.f_91080_.m_88315_(graphics, (int) minecraft.mouseHandler.xpos, (int) minecraft.mouseHandler.ypos, partialTick);
            buffers.endBatch();
        }
    }

    private void renderLevel(float partialTick, MultiBufferSource.BufferSource buffers) {
        ClientLevel level = minecraft.f_91073_;
        Entity cameraEntity = minecraft.m_91288_();
        Camera camera = mainCamera;
        camera.setup(level, cameraEntity, partialTick);
        // The event starts from a fixed 70 degrees, where Minecraft starts from the field-of-view
        // option.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(this, camera, partialTick, 70.0);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        // The starting fog colour is fixed, where Minecraft derives it from the sky, biome and
        // time of day.
        ViewportEvent.ComputeFogColor colorEvent = new ViewportEvent.ComputeFogColor(this, camera, partialTick, 0.7F, 0.8F, 1.0F);
        MinecraftForge.EVENT_BUS.post(colorEvent);
        fogColor[0] = colorEvent.getRed();
        fogColor[1] = colorEvent.getGreen();
        fogColor[2] = colorEvent.getBlue();
        float defaultStart = RENDER_DISTANCE - Mth.m_14036_(RENDER_DISTANCE / 10.0F, 4.0F, 64.0F);
        ViewportEvent.RenderFog fogEvent = new ViewportEvent.RenderFog(this, camera.m_167685_(), camera, partialTick, defaultStart,
                RENDER_DISTANCE, FogShape.CYLINDER);
        boolean fogChanged = MinecraftForge.EVENT_BUS.post(fogEvent);
        fogEnd = fogChanged ? fogEvent.getFarPlaneDistance() : RENDER_DISTANCE;
        fogShape = fogChanged ? fogEvent.getFogShape() : FogShape.CYLINDER;

        PoseStack poseStack = new PoseStack();
        float toRadians = (float) Math.PI / 180.0F;
        poseStack.m_252781_(new Quaternionf().rotationX(camera.getXRot() * toRadians));
        poseStack.m_252781_(new Quaternionf().rotationY((camera.getYRot() + 180.0F) * toRadians));
        float aspect = (float) minecraft.m_91268_().m_85441_() / minecraft.m_91268_().getHeight();
        Matrix4f projection = new Matrix4f().setPerspective((float) fov * toRadians, aspect, 0.05F, RENDER_DISTANCE * 4.0F);
        Frustum frustum = new Frustum(new Matrix4f(poseStack.m_85850_().m_252922_()), projection);
        Vec3 cameraPosition = camera.m_90583_();
        frustum.prepare(cameraPosition.f_82479_, cameraPosition.f_82480_, cameraPosition.f_82481_);

        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        dispatcher.prepare(cameraEntity);
        for (Entity entity : level.m_104735_()) {
            // The camera entity is skipped in every view; Minecraft still draws it when the camera
            // is detached, as in third person.
            if (entity == cameraEntity || !dispatcher.shouldRender(entity, frustum, cameraPosition.f_82479_, cameraPosition.f_82480_, cameraPosition.f_82481_)) {
                continue;
            }
            dispatcher.m_114384_(entity,
                    Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - cameraPosition.f_82479_,
                    Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - cameraPosition.f_82480_,
                    Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - cameraPosition.f_82481_,
                    Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()), partialTick, poseStack, buffers,
                    dispatcher.getPackedLightCoords(entity));
        }
        for (BlockEntity blockEntity : level.blockEntitiesForRendering()) {
            poseStack.m_85836_();
            poseStack.m_85837_(blockEntity.m_58899_().m_123341_() - cameraPosition.f_82479_,
                    blockEntity.m_58899_().m_123342_() - cameraPosition.f_82480_, blockEntity.m_58899_().m_123343_() - cameraPosition.f_82481_);
            minecraft.m_167982_().render(blockEntity, partialTick, poseStack, buffers);
            poseStack.m_85849_();
        }
        buffers.endBatch();
        minecraft.particleEngine.render(camera, partialTick);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, partialTick, camera));
        buffers.endBatch();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, partialTick, camera));
        if (cameraEntity == minecraft.f_91074_) {
            renderItemInHand(minecraft.f_91074_, partialTick, buffers);
        }
    }

    /** The HUD's hotbar and off-hand slot: their items drawn as GUI items. */
    private void renderHotbar(LocalPlayer player, MultiBufferSource.BufferSource buffers) {
        PoseStack poseStack = new PoseStack();
        for (int slot = 0; slot < 10; slot++) {
            ItemStack stack = slot < 9 ? player.m_150109_().m_8020_(slot) : player.m_21206_();
            poseStack.m_85836_();
            poseStack.m_252880_(slot * 20.0F, 0.0F, 0.0F);
            minecraft.m_91291_().m_269128_(stack, ItemDisplayContext.GUI, 15728880, OverlayTexture.f_118083_, poseStack, buffers,
                    player.m_9236_(), slot);
            poseStack.m_85849_();
        }
        buffers.endBatch();
    }

    /** First person: each held item gets the item's hand transform if its client extensions apply one. */
    private void renderItemInHand(LocalPlayer player, float partialTick, MultiBufferSource.BufferSource buffers) {
        PoseStack poseStack = new PoseStack();
        int light = minecraft.m_91290_().getPackedLightCoords(player);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_()) {
                continue;
            }
            HumanoidArm mainArm = player.m_5737_();
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? mainArm : mainArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
            poseStack.m_85836_();
            // The Forge hook gets zero equip and swing progress, so held items never bob or swing
            // as they do in Minecraft's hand renderer.
            if (!IClientItemExtensions.of(stack).applyForgeHandTransform(poseStack, player, arm, stack, partialTick, 0.0F, 0.0F)) {
                poseStack.m_252880_(arm == HumanoidArm.RIGHT ? 0.56F : -0.56F, -0.52F, -0.72F);
            }
            minecraft.m_91291_().m_269128_(stack, arm == HumanoidArm.RIGHT ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, OverlayTexture.f_118083_, poseStack, buffers, player.m_9236_(), player.m_19879_());
            poseStack.m_85849_();
        }
        buffers.endBatch();
    }

    @Override
    public void close() {
        lightTexture.close();
    }
}
