/*
 * Implements a jar block that holds captured bats and accumulates guano, with the real counts kept
 * in BatContainerBlockEntity and mirrored into two clamped block-state properties for rendering
 * and comparator output. Server-side right-clicks are routed by the held item: a bat bottle or the
 * checked spawn egg adds a bat, a glass bottle takes one out into a bottle, sneaking with an empty
 * hand releases one, and the configured harvest tool pulls one guano. Breaking reads the container
 * before the superclass call and, depending on PowederedConfig, kills, releases or keeps the bats,
 * choosing between a filled and a plain jar drop. Placement copies the container's counts back
 * into the state.
 */
package org.bridatro.powderedup.common.block;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.entity.BatContainerBlockEntity;
import org.bridatro.powderedup.common.register.SulfurBlockEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class BatContainerBlock extends BaseEntityBlock {
    /**
     * Caps the BATS state only; the real capacity is PowederedConfig.batContainerCapacity, and
     * larger counts are clamped with Math.min before being written to the state.
     */
    public static final int MAX_BATS = 3;
    public static final IntegerProperty BATS = IntegerProperty.m_61631_("bats", 0, MAX_BATS);

    /**
     * Visual ceiling for GUANO_LEVEL; the container's count can exceed it, so placement and the
     * comparator clamp to this value.
     */
    public static final int MAX_GUANO_VISUAL = 8;
    public static final IntegerProperty GUANO_LEVEL = IntegerProperty.m_61631_("guano_level", 0, MAX_GUANO_VISUAL);

    public BatContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties start at 0, so a jar placed without item data renders empty.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(BATS, 0)
                .m_61124_(GUANO_LEVEL, 0));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BatContainerBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> m_142354_(
            Level level,
            BlockState state,
            BlockEntityType<T> type) {
        // No ticker is created on the client; on the server m_152132_ yields a ticker only when
        // the requested type is BAT_CONTAINER_BE.
        if (level.m_5776_()) {
            return null;
        }
        // Ticks only on the server
        return m_152132_(
                type,
                SulfurBlockEntities.BAT_CONTAINER_BE.get(),
                (level1, pos, state1, blockEntity) -> BatContainerBlockEntity.serverTick(level1, pos, state1, blockEntity));
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        int batCount = state.m_61143_(BATS);
        if (batCount <= 0) {
            return;
        }

        // nextInt(chance) falls below batCount with probability batCount/chance, e.g. with a
        // chance of 100 two bats play a sound on about 2 of every 100 calls and a full jar on 3.
        if (random.m_188503_(PowederedConfig.batAmbientSoundChance) < batCount) {
            // Pitch spans 0.8 to 1.2, plus 0.1 once the state shows MAX_BATS, e.g. a draw of 0.5
            // gives 1.0, or 1.1 for a full jar.
            float pitch = random.m_188501_() * 0.4F + 0.8F;
            if (batCount >= MAX_BATS) {
                pitch += 0.1F;
            }

            // Played locally at the block centre at volume 0.25; the final false is the
            // distance-delay flag.
            level.m_7785_(
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5,
                    SoundEvents.f_11731_,
                    SoundSource.BLOCKS,
                    0.25F,
                    pitch,
                    false);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // The client answers at once, and every inventory and container change below happens on
        // the server only.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        if (level.m_7702_(pos) instanceof BatContainerBlockEntity container) {
            ItemStack heldItem = player.m_21120_(hand);
            boolean isBatBottle = heldItem.m_150930_(SulfurItems.BAT_BOTTLE.get());
            boolean isSpawnEgg = heldItem.m_150930_(Items.f_42547_);

            // --- CAPTURE LOGIC (SPAWN EGG OR BOTTLE) ---
            if (isBatBottle || isSpawnEgg) {
                // Capacity comes from config, not MAX_BATS; addBat can still refuse, in which case
                // the item is kept and FAIL returned.
                if (container.getBatCount() < PowederedConfig.batContainerCapacity) {
                    CompoundTag itemTag = heldItem.m_41783_();
                    // Tag type 10 is the NBT compound id; an item without stored data, such as a
                    // plain spawn egg, yields an empty tag, which the release path later treats as
                    // a default bat.
                    CompoundTag batData = (itemTag != null && itemTag.m_128425_("StoredEntityData", 10))
                            ? itemTag.m_128469_("StoredEntityData")
                            : new CompoundTag();

                    if (container.addBat(batData)) {
                        level.m_5594_(null, pos, SulfurSounds.CAPTURE.get(), SoundSource.BLOCKS, 1.0f, 0.8f);
                        // Outside creative the bat bottle turns into a glass bottle and the egg
                        // stack loses one; creative players keep the item.
                        if (!player.m_150110_().f_35937_) {
                            if (isBatBottle) {
                                player.m_21008_(hand, new ItemStack(Items.f_42590_)); // Glass Bottle
                            } else {
                                heldItem.m_41774_(1); // Consume Egg
                            }
                        }
                        return InteractionResult.CONSUME;
                    }
                }
                return InteractionResult.FAIL;
            }

            // --- BOTTLING LOGIC (GLASS BOTTLE) ---
            if (heldItem.m_150930_(Items.f_42590_)) {
                // Takes one bat's data out; an empty jar returns FAIL and leaves the glass bottle
                // untouched.
                Optional<CompoundTag> batDataOptional = container.removeBat();
                if (batDataOptional.isPresent()) {
                    CompoundTag batData = batDataOptional.get();

                    player.m_5496_(SulfurSounds.CAPTURE.get(), 1.0f, 1.0f + player.m_9236_().f_46441_.m_188501_() * 0.2f);

                    ItemStack batBottle = new ItemStack(SulfurItems.BAT_BOTTLE.get());
                    // Save the bat data to the item
                    batBottle.m_41784_().m_128365_("StoredEntityData", batData);

                    // Copy the bat's custom name onto the bottle
                    Bat tempBat = EntityType.f_20549_.m_20615_(level);
                    // The temporary bat is loaded from the data only to read its custom name and
                    // is discarded without ever being added to the level.
                    if (tempBat != null) {
                        tempBat.m_20258_(batData);
                        if (tempBat.m_8077_()) {
                            batBottle.m_41714_(tempBat.m_7770_());
                        }
                        tempBat.m_146870_();
                    }

                    // createFilledResult takes one bottle from the held stack and returns the
                    // filled bottle, so a stack of several glass bottles keeps the rest.
                    player.m_21008_(hand, ItemUtils.m_41813_(heldItem, player, batBottle));
                    if (player instanceof ServerPlayer serverPlayer) {
                        PowderedUpAdvancements.trigger(serverPlayer, PowderedUpAdvancementTrigger.Action.BOTTLE_BAT);
                    }
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.FAIL;
            }

            // --- DIRECT RELEASE (SNEAK + EMPTY HAND) ---
            if (player.m_6144_() && heldItem.m_41619_()) {
                Optional<CompoundTag> batDataOptional = container.removeBat();
                if (batDataOptional.isPresent()) {
                    CompoundTag batData = batDataOptional.get();
                    Bat bat = EntityType.f_20549_.m_20615_(level);
                    if (bat != null) {
                        // Empty data leaves a default bat; the bat is then placed at the jar
                        // centre one block up, e.g. pos (10, 64, -3) gives (10.5, 65, -2.5).
                        if (!batData.m_128456_()) {
                            bat.m_20258_(batData);
                        }
                        bat.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                        level.m_7967_(bat);
                    }

                    level.m_5594_(null, pos, SoundEvents.f_11735_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.FAIL;
            }

            // With requireShovelForHarvest set, any ShovelItem harvests; without it only an empty
            // hand does, and a shovel then falls through to PASS.
            boolean isShovel = heldItem.m_41720_() instanceof ShovelItem;
            boolean canHarvest = (PowederedConfig.requireShovelForHarvest && isShovel)
                    || (!PowederedConfig.requireShovelForHarvest && heldItem.m_41619_());

            // Sneak-clicks never harvest; with no guano, or when extractGuano returns 0, the
            // result is FAIL.
            if (canHarvest && !player.m_6144_()) {
                if (container.getGuanoCount() > 0) {
                    // 1. Try to extract 1 unit of guano
                    int extracted = container.extractGuano(1);

                    if (extracted > 0) {
                        // 2. Play sound
                        level.m_5594_(null, pos, SoundEvents.f_12406_, SoundSource.BLOCKS, 1.0f, 1.0f);

                        // 3. Damage tool (if required and in survival)
                        if (PowederedConfig.requireShovelForHarvest && !player.m_150110_().f_35937_) {
                            // One point of damage per harvest; the callback sends the break event
                            // for that hand when the shovel breaks.
                            heldItem.m_41622_(1, player, p -> p.m_21190_(hand));
                        }

                        // 4. Give item to player
                        ItemStack guanoStack = new ItemStack(SulfurItems.GUANO.get());
                        // A full inventory drops the guano at the player instead.
                        if (!player.m_150109_().m_36054_(guanoStack)) {
                            player.m_36176_(guanoStack, false);
                        }

                        return InteractionResult.SUCCESS;
                    }
                }
                return InteractionResult.FAIL;
            }
        }
        // PASS lets other handling proceed when none of the branches above applied.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // A jar placed from a drop that kept its BlockEntityTag shows the bats and guano it holds.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof BatContainerBlockEntity container) {
            // Flag 3 notifies neighbours and sends the change to clients; counts are clamped, e.g.
            // 5 bats and 12 guano show as BATS 3 and GUANO_LEVEL 8.
            level.m_7731_(pos, state.m_61124_(BATS, Math.min(container.getBatCount(), MAX_BATS))
                    .m_61124_(GUANO_LEVEL, Math.min(container.getGuanoCount(), MAX_GUANO_VISUAL)), 3);
        }
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to a different block runs the drop logic; property-only updates such as
        // BATS or GUANO_LEVEL changes keep the same block and skip it, or every state update would
        // drop a jar.
        if (!oldState.m_60713_(newState.m_60734_())) {
            if (!level.m_5776_() && level.m_7702_(pos) instanceof BatContainerBlockEntity container) {
                boolean dropEmptyJar = false;
                boolean dropFullJar = false;
                boolean hasBats = container.getBatCount() > 0;

                // Killing takes precedence over releasing when both configs are on; the kill
                // branch spawns no bat entities.
                if (PowederedConfig.breakKillsBats && hasBats) {
                    // KILL BATS LOGIC
                    level.m_5594_(null, pos, SoundEvents.f_11732_, SoundSource.BLOCKS, 0.25f, 1.0f);
                    dropEmptyJar = true; // Always drop empty jar when killing
                } else if (PowederedConfig.breakReleasesBats && hasBats) {
                    // RELEASE BATS LOGIC
                    // Loop through all bats inside
                    while (container.getBatCount() > 0) {
                        container.removeBatForBreaking().ifPresent(batData -> {
                            Bat bat = EntityType.f_20549_.m_20615_(level);
                            if (bat != null) {
                                // Drop the stored UUID so the spawned bat does not reuse it
                                CompoundTag cleanData = batData.m_6426_(); // Deep Copy
                                cleanData.m_128473_("UUID");

                                if (!cleanData.m_128456_()) {
                                    bat.m_20258_(cleanData);
                                }

                                // Wir setzen die UUID explizit auf eine neue, zufällige
                                bat.m_20084_(UUID.randomUUID());

                                bat.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                                level.m_7967_(bat);
                            }
                        });
                    }
                    // Drop Empty Jar because bats escaped
                    dropEmptyJar = true;
                } else if (hasBats) {
                    // KEEP BATS LOGIC
                    // Drop Full Jar
                    dropFullJar = true;
                } else {
                    // No bats inside, drop the jar keeping any guano
                    dropFullJar = true;
                }

                // EXECUTE DROP
                if (dropFullJar) {
                    // Both the keep-bats case and the no-bats case land here; the item is given
                    // BlockEntityTag only when something is stored, so an empty jar drop stacks
                    // with new jars.
                    ItemStack itemStack = new ItemStack(this);
                    // Save NBT (bats + guano numbers) to the item
                    if (container.getBatCount() > 0 || container.getGuanoCount() > 0) {
                        // The container's saved tag goes under BlockEntityTag, which the block
                        // item loads into the placed block entity and m_6402_ then mirrors into
                        // the state.
                        itemStack.m_41700_("BlockEntityTag", container.m_187482_());
                    }
                    Block.m_49840_(level, pos, itemStack);
                } else if (dropEmptyJar) {
                    Block.m_49840_(level, pos, new ItemStack(this));
                }
                // Drop Guano (if release or kill bats setting and has guano) (never at 0 guano)
                if ((PowederedConfig.breakReleasesBats || PowederedConfig.breakKillsBats)
                        && hasBats
                        && container.getGuanoCount() > 0) {
                    Block.m_49840_(level, pos,
                            new ItemStack(SulfurItems.GUANO.get(), container.getGuanoCount()));
                }
            }
        }
        // Comes last so the container is still reachable for the reads above.
        super.m_6810_(oldState, level, pos, newState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BATS, GUANO_LEVEL);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Enables comparator reading through m_6782_.
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Bats mode gives floor(bats / capacity × 15), e.g. 2 bats with capacity 3 gives 10 and 3
        // bats gives 15.
        if (PowederedConfig.comparatorReadsBats) {
            int bats = state.m_61143_(BATS);
            // Avoid divide by zero if config is set to 0
            int maxBats = PowederedConfig.batContainerCapacity == 0 ? 1 : PowederedConfig.batContainerCapacity;
            return (int) Math.floor((float) bats / maxBats * 15.0F);
        } else {
            int guano = state.m_61143_(GUANO_LEVEL);
            // The level stops at the capacity or at MAX_GUANO_VISUAL, whichever is lower.
            int maxGuano = Math.min(BatContainerBlockEntity.resolveGuanoCapacity(), MAX_GUANO_VISUAL);
            // E.g. guano level 4 with a limit of 8 gives floor(7.5) = 7, and a level at the limit
            // gives 15.
            return (int) Math.floor((float) guano / maxGuano * 15.0F);
        }
    }
}
