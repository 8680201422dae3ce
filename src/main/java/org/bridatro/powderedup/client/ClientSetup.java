/*
 * Client-only mod-bus subscriber that wires the mod's visuals into the game at startup: entity
 * renderers, particle sprite sets, a shader, a model layer definition, two extra item models, and
 * extra render layers on both player skin renderers. It also defines custom arm poses for held or
 * charged throwables. The charged throw poses each follow the same path: read the using entity's
 * charge power, ease it with a smoothstep, then pass it to a shared overhand or underhand helper
 * that sets an arm's three angle fields from the head's angles. Two-armed variants call the same
 * helper once per arm with opposite side signs, so both arms mirror each other.
 */
package org.bridatro.powderedup.client;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.client.model.NailModel;
import org.bridatro.powderedup.client.particle.ColoredCampfireSmokeParticle;
import org.bridatro.powderedup.client.particle.FlashbangBurstParticle;
import org.bridatro.powderedup.client.renderer.BouncingBettyRenderer;
import org.bridatro.powderedup.client.renderer.ClaymoreRenderer;
import org.bridatro.powderedup.client.renderer.FallingGuanoRenderer;
import org.bridatro.powderedup.client.renderer.FlashbangRenderer;
import org.bridatro.powderedup.client.renderer.FragGrenadeRenderer;
import org.bridatro.powderedup.client.renderer.GasGrenadeRenderer;
import org.bridatro.powderedup.client.renderer.GrenadeComponentRenderer;
import org.bridatro.powderedup.client.renderer.HiddenMineRenderer;
import org.bridatro.powderedup.client.renderer.ImpactGrenadeRenderer;
import org.bridatro.powderedup.client.renderer.IncendiaryRenderer;
import org.bridatro.powderedup.client.renderer.LaserClaymoreRenderer;
import org.bridatro.powderedup.client.renderer.LaserMineRenderer;
import org.bridatro.powderedup.client.renderer.MolotovRenderer;
import org.bridatro.powderedup.client.renderer.NailBombRenderer;
import org.bridatro.powderedup.client.renderer.NailRenderer;
import org.bridatro.powderedup.client.renderer.NoiseBaitRenderer;
import org.bridatro.powderedup.client.renderer.NoisemakerRenderer;
import org.bridatro.powderedup.client.renderer.PipeBombRenderer;
import org.bridatro.powderedup.client.renderer.ShapedChargeRenderer;
import org.bridatro.powderedup.client.renderer.SmokeGrenadeRenderer;
import org.bridatro.powderedup.client.renderer.StickyChargeRenderer;
import org.bridatro.powderedup.client.renderer.StickyRenderProfile;
import org.bridatro.powderedup.client.renderer.layer.NailLayer;
import org.bridatro.powderedup.client.renderer.layer.ShiestyHeadLayer;
import org.bridatro.powderedup.common.item.AbstractChargedThrowableItem;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurParticles;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    /**
     * Per-type offsets handed to the sticky-style renderers below; each is created once and shared
     * by every renderer instance its factory lambda builds. Only the second component differs,
     * with 0.02F for the shaped charge and 0.01F for the rest.
     */
    private static final StickyRenderProfile STICKY_CHARGE_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);
    private static final StickyRenderProfile SHAPED_CHARGE_PROFILE =
            new StickyRenderProfile(0.0F, 0.02F, 0.0F);
    private static final StickyRenderProfile LASER_MINE_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);
    private static final StickyRenderProfile HIDDEN_MINE_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);
    private static final StickyRenderProfile BOUNCING_BETTY_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);
    private static final StickyRenderProfile CLAYMORE_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);
    private static final StickyRenderProfile LASER_CLAYMORE_PROFILE =
            new StickyRenderProfile(0.0F, 0.01F, 0.0F);

    /**
     * Each entity type gets one renderer factory. Types with a StickyRenderProfile need a lambda
     * to pass the extra argument, while the others use a constructor reference.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SulfurEntities.STICKY_CHARGE_ENTITY.get(),
                context -> new StickyChargeRenderer<>(context, STICKY_CHARGE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.SHAPED_CHARGE_ENTITY.get(),
                context -> new ShapedChargeRenderer(context, SHAPED_CHARGE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.LASER_MINE_ENTITY.get(),
                context -> new LaserMineRenderer(context, LASER_MINE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.HIDDEN_MINE_ENTITY.get(),
                context -> new HiddenMineRenderer(context, HIDDEN_MINE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.FALLING_GUANO.get(), FallingGuanoRenderer::new);
        // The mimic charge has no renderer of its own and is drawn by the vanilla
        // ItemEntityRenderer.
        event.registerEntityRenderer(SulfurEntities.MIMIC_CHARGE_ENTITY.get(), ItemEntityRenderer::new);
        event.registerEntityRenderer(SulfurEntities.NOISEMAKER.get(), NoisemakerRenderer::new);
        event.registerEntityRenderer(SulfurEntities.NOISE_BAIT.get(), NoiseBaitRenderer::new);
        event.registerEntityRenderer(SulfurEntities.PIPE_BOMB.get(), PipeBombRenderer::new);
        event.registerEntityRenderer(SulfurEntities.NAIL_BOMB.get(), NailBombRenderer::new);
        event.registerEntityRenderer(SulfurEntities.INCENDIARY.get(), IncendiaryRenderer::new);
        event.registerEntityRenderer(SulfurEntities.MOLOTOV.get(), MolotovRenderer::new);
        event.registerEntityRenderer(SulfurEntities.NAIL.get(), NailRenderer::new);
        event.registerEntityRenderer(SulfurEntities.FLASHBANG.get(), FlashbangRenderer::new);
        event.registerEntityRenderer(SulfurEntities.FRAG_GRENADE.get(), FragGrenadeRenderer::new);
        event.registerEntityRenderer(SulfurEntities.IMPACT_GRENADE.get(), ImpactGrenadeRenderer::new);
        event.registerEntityRenderer(SulfurEntities.SMOKE_GRENADE.get(), SmokeGrenadeRenderer::new);
        event.registerEntityRenderer(SulfurEntities.GAS_GRENADE.get(), GasGrenadeRenderer::new);
        event.registerEntityRenderer(SulfurEntities.BOUNCING_BETTY.get(),
                context -> new BouncingBettyRenderer(context, BOUNCING_BETTY_PROFILE));
        event.registerEntityRenderer(SulfurEntities.CLAYMORE.get(),
                context -> new ClaymoreRenderer(context, CLAYMORE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.LASER_CLAYMORE.get(),
                context -> new LaserClaymoreRenderer(context, LASER_CLAYMORE_PROFILE));
        event.registerEntityRenderer(SulfurEntities.GRENADE_COMPONENT.get(), GrenadeComponentRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(SulfurParticles.COLORED_CAMPFIRE_SMOKE.get(), ColoredCampfireSmokeParticle.Provider::new);
        event.registerSpriteSet(SulfurParticles.FLASHBANG_BURST.get(), FlashbangBurstParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Shader loading is delegated to FlashbangVisualHandler, and any IOException it throws is
        // passed up to the event bus instead of being handled here.
        FlashbangVisualHandler.registerShader(event);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // NailModel.createBodyLayer is registered under NailModel.LAYER_LOCATION, so that key must
        // match the one the nail renderer uses to bake its model.
        event.registerLayerDefinition(NailModel.LAYER_LOCATION, NailModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.AddLayers event) {
        // Player rendering has separate "default" and "slim" skin renderers, so each layer must be
        // added to both. Otherwise players with the other skin model would not show it.
        EntityRenderer<? extends Player> defaultRenderer = event.getSkin("default");
        // The instanceof check skips a skin whose renderer is missing or is not a
        // LivingEntityRenderer, rather than failing the whole event.
        if (defaultRenderer instanceof LivingEntityRenderer<?, ?> renderer) {
            addNailLayer(renderer);
            addShiestyHeadLayer(renderer);
        }
        EntityRenderer<? extends Player> slimRenderer = event.getSkin("slim");
        if (slimRenderer instanceof LivingEntityRenderer<?, ?> renderer) {
            addNailLayer(renderer);
            addShiestyHeadLayer(renderer);
        }
    }

    private static void addNailLayer(LivingEntityRenderer<?, ?> renderer) {
        // Generics are erased, so this cast is not checked at runtime. It only gives the compiler
        // concrete type arguments so that NailLayer's constructor accepts the renderer.
        @SuppressWarnings("unchecked")
        LivingEntityRenderer<LivingEntity, PlayerModel<LivingEntity>> rawRenderer =
                (LivingEntityRenderer<LivingEntity, PlayerModel<LivingEntity>>) renderer;
        rawRenderer.m_115326_(new NailLayer<>(rawRenderer, Minecraft.m_91087_().m_91290_()));
    }

    private static void addShiestyHeadLayer(LivingEntityRenderer<?, ?> renderer) {
        // The same unchecked cast, this time typed to AbstractClientPlayer, which the
        // ShiestyHeadLayer constructor requires.
        @SuppressWarnings("unchecked")
        LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> playerRenderer =
                (LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>) renderer;
        playerRenderer.m_115326_(new ShiestyHeadLayer(playerRenderer));
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // These two item models are referenced by no block or item definition, so they are
        // registered explicitly to be loaded and available by this location.
        event.register(ResourceLocation.fromNamespaceAndPath("powderedup", "item/mimic_charge_base"));
        event.register(ResourceLocation.fromNamespaceAndPath("powderedup", "item/mimic_charge_overlay"));
    }
    /**
     * The second argument of ArmPose.create is false here, so this pose is one-handed. Only the
     * arm holding the item is moved, and it follows the head's two rotation fields so the arm
     * tracks where the head faces.
     */
    public static final HumanoidModel.ArmPose ONE_HANDED_LASER = HumanoidModel.ArmPose.create(
            "ONE_HANDED_LASER",
            false,
            (model, entity, arm) -> {
                float yRotHead = model.m_5585_().f_104204_;
                float xRotHead = model.m_5585_().f_104203_;

                ModelPart armPart = (arm == HumanoidArm.RIGHT) ? model.f_102811_ : model.f_102812_;


                // Only the f_104204_ offset differs by side: -0.1F for the right arm and +0.1F for
                // the left. Both branches set f_104203_ to -π/2 plus the head's value.
                if (arm == HumanoidArm.RIGHT) {
                    armPart.f_104204_ = -0.1F + yRotHead;
                    armPart.f_104203_ = -((float)Math.PI / 2F) + xRotHead;
                } else {
                    armPart.f_104204_ = 0.1F + yRotHead;
                    armPart.f_104203_ = -((float)Math.PI / 2F) + xRotHead;
                }
            });

    public static final HumanoidModel.ArmPose CHARGED_THROW_OVERHAND = HumanoidModel.ArmPose.create(
            "CHARGED_THROW_OVERHAND",
            false,
            (model, entity, arm) -> {
                ModelPart armPart = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                // The charge is 0 whenever the entity is not actively using a charged throwable,
                // so the arm then rests at the helper's zero-charge angles.
                float charge = easedCharge(getChargedThrowPower(entity));
                poseOverhandArm(model, armPart, side, charge);

                // The body rotation is added with += rather than assigned, so it stacks on
                // whatever value the model already holds this frame. For a right arm at full
                // charge it adds 0.07F, and for a left arm it subtracts 0.07F.
                model.f_102810_.f_104204_ += side * (0.07F * charge);
            });

    public static final HumanoidModel.ArmPose CHARGED_THROW_UNDERHAND = HumanoidModel.ArmPose.create(
            "CHARGED_THROW_UNDERHAND",
            false,
            (model, entity, arm) -> {
                ModelPart armPart = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                float charge = easedCharge(getChargedThrowPower(entity));
                poseUnderhandArm(model, armPart, side, charge);

                // The underhand pose twists the body less than the overhand one: 0.05F per unit of
                // eased charge instead of 0.07F.
                model.f_102810_.f_104204_ += side * (0.05F * charge);
            });

    /**
     * Two-handed forms of the throw poses: both arms take the throwing arm's pose, each mirrored
     * to its own side. The hold pose is the overhand pose at zero charge.
     */
    public static final HumanoidModel.ArmPose CHARGED_THROW_OVERHAND_TWO_ARM = HumanoidModel.ArmPose.create(
            "CHARGED_THROW_OVERHAND_TWO_ARM",
            true,
            (model, entity, arm) -> {
                // The charge is computed once and shared by both arms, so they stay in step. Only
                // the side sign differs between the two calls.
                float charge = easedCharge(getChargedThrowPower(entity));
                poseOverhandArm(model, model.f_102811_, 1.0F, charge);
                poseOverhandArm(model, model.f_102812_, -1.0F, charge);
            });

    public static final HumanoidModel.ArmPose CHARGED_THROW_UNDERHAND_TWO_ARM = HumanoidModel.ArmPose.create(
            "CHARGED_THROW_UNDERHAND_TWO_ARM",
            true,
            (model, entity, arm) -> {
                float charge = easedCharge(getChargedThrowPower(entity));
                poseUnderhandArm(model, model.f_102811_, 1.0F, charge);
                poseUnderhandArm(model, model.f_102812_, -1.0F, charge);
            });

    /**
     * The zero charge is fixed, so this pose never looks up the entity's use state and always
     * gives the overhand start angles.
     */
    public static final HumanoidModel.ArmPose CHARGED_HOLD_TWO_ARM = HumanoidModel.ArmPose.create(
            "CHARGED_HOLD_TWO_ARM",
            true,
            (model, entity, arm) -> {
                poseOverhandArm(model, model.f_102811_, 1.0F, 0.0F);
                poseOverhandArm(model, model.f_102812_, -1.0F, 0.0F);
            });

    // The overhand arm angles for one arm; side is 1 right, -1 left.
    private static void poseOverhandArm(HumanoidModel<?> model, ModelPart armPart, float side, float charge) {
        // The side sign multiplies the first and third angles, so the left arm mirrors the right.
        // The second angle is not multiplied by side and is identical for both arms.
        armPart.f_104204_ = model.m_5585_().f_104204_ - Mth.m_14179_(charge, 0.06F, 0.22F) * side;
        // The head's f_104203_ feeds both bounds but with different weights: 0.18 in the first
        // bound and 0.05 in the second. The arm's response to the head therefore changes with
        // charge.
        armPart.f_104203_ = Mth.m_14179_(charge,
                -0.85F + model.m_5585_().f_104203_ * 0.18F,
                -2.55F + model.m_5585_().f_104203_ * 0.05F);
        armPart.f_104205_ = Mth.m_14179_(charge, -0.08F, -0.5F) * side;
    }

    // The underhand arm angles for one arm.
    private static void poseUnderhandArm(HumanoidModel<?> model, ModelPart armPart, float side, float charge) {
        // This has the same structure as the overhand helper, but with positive f_104203_ bounds
        // (0.70F to 1.35F) instead of negative ones, and a larger f_104204_ swing (0.08F to
        // 0.55F).
        armPart.f_104204_ = model.m_5585_().f_104204_ - Mth.m_14179_(charge, 0.08F, 0.55F) * side;
        armPart.f_104203_ = Mth.m_14179_(charge,
                0.70F + model.m_5585_().f_104203_ * 0.20F,
                1.35F + model.m_5585_().f_104203_ * 0.10F);
        armPart.f_104205_ = Mth.m_14179_(charge, 0.05F, 0.25F) * side;
    }

    /**
     * Returns 0 unless the entity is a Player for which m_6117_ is true. The item in the stack
     * from m_21211_ must also be an AbstractChargedThrowableItem. Only then is the item asked for
     * its charge power.
     */
    private static float getChargedThrowPower(LivingEntity entity) {
        if (!(entity instanceof Player player) || !entity.m_6117_()) {
            return 0.0F;
        }

        ItemStack useStack = entity.m_21211_();
        if (!(useStack.m_41720_() instanceof AbstractChargedThrowableItem throwableItem)) {
            return 0.0F;
        }

        // The third argument comes from the client Minecraft instance, so this helper only works
        // where that instance exists, as it does in this client-only class.
        return throwableItem.getChargePower(useStack, player, Minecraft.m_91087_().m_91296_());
    }

    // Smoothstep easing of the charge clamped to [0, 1].
    private static float easedCharge(float chargePower) {
        float clamped = Mth.m_14036_(chargePower, 0.0F, 1.0F);
        // The smoothstep 3c² − 2c³ starts and ends with zero slope. For example, a charge of 0.25
        // gives 0.0625 × 2.5 = 0.15625, 0.5 stays 0.5, and any input of 1 or more becomes 1.
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }
}
