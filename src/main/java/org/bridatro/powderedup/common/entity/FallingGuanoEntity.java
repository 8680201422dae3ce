/*
 * Simulates a layer of guano dropping as a free entity. fall() clears the source block and spawns
 * the entity carrying that block state. Each m_8119_ call then applies configurable gravity and
 * moves the entity. On the server side it then either merges the carried LAYERS into a guano layer
 * below (spilling any overflow upward), places the state, or drops guano items, and finally
 * removes itself. While it falls, each overlapping player gets two effects and an advancement
 * trigger once. The carried state is saved under BlockState and Time and reaches clients as a
 * block id in the spawn packet, while the start position is synced through DATA_START_POS.
 */
package org.bridatro.powderedup.common.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;
import org.bridatro.powderedup.common.physics.ObjectPhysicsConfig;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class FallingGuanoEntity extends Entity {
	/**
	 * Synced start position, registered with the default BlockPos.f_121853_ in m_8097_ and set
	 * both at construction and on the client in m_141965_.
	 */
	private static final EntityDataAccessor<BlockPos> DATA_START_POS = SynchedEntityData.m_135353_(FallingGuanoEntity.class, EntityDataSerializers.f_135038_);
	/**
	 * Counts m_8119_ calls; compared with 100 and 600 to time out an entity that never lands, and
	 * saved as Time.
	 */
	public int time;
	private BlockState blockState = SulfurBlocks.GUANO_LAYER.get().m_49966_();
	/**
	 * UUIDs of players already hit, so each player gets the effects once per entity; m_7380_ does
	 * not write it, so it starts empty after a reload.
	 */
	private final Set<UUID> impactedPlayers = new HashSet<>();

	public FallingGuanoEntity(EntityType<? extends FallingGuanoEntity> entityType, Level level) {
		super(entityType, level);
	}

	public FallingGuanoEntity(Level level, double x, double y, double z, BlockState blockState) {
		this(SulfurEntities.FALLING_GUANO.get(), level);
		this.blockState = blockState;
		this.f_19850_ = true;
		this.m_6034_(x, y, z);
		this.m_20256_(Vec3.f_82478_);
		// The spawn coordinates go into f_19854_, f_19855_ and f_19856_ as well as into the
		// position, so those fields hold the spawn point instead of defaults on the first update.
		this.f_19854_ = x;
		this.f_19855_ = y;
		this.f_19856_ = z;
		// Read after m_6034_, so the start position reflects the spawn coordinates.
		this.setStartPos(this.m_20183_());
	}

	/**
	 * Centres the entity on blockPos in x and z, and carries the state with f_61362_ forced to
	 * false when the state has that property. The source position is then overwritten with the
	 * state taken from its fluid state (m_60819_().m_76188_(), flag 3), and only after that is the
	 * entity added to the level.
	 */
	public static FallingGuanoEntity fall(Level level, BlockPos blockPos, BlockState blockState) {
		FallingGuanoEntity fallingGuanoEntity = new FallingGuanoEntity(
			level,
			blockPos.m_123341_() + 0.5,
			blockPos.m_123342_(),
			blockPos.m_123343_() + 0.5,
			blockState.m_61138_(BlockStateProperties.f_61362_)
				? blockState.m_61124_(BlockStateProperties.f_61362_, false)
				: blockState
		);
		level.m_7731_(blockPos, blockState.m_60819_().m_76188_(), 3);
		level.m_7967_(fallingGuanoEntity);
		return fallingGuanoEntity;
	}

	@Override
	public boolean m_6097_() {
		return false;
	}

	public BlockPos getStartPos() {
		return this.f_19804_.m_135370_(DATA_START_POS);
	}

	public void setStartPos(BlockPos startPos) {
		this.f_19804_.m_135381_(DATA_START_POS, startPos);
	}

	public BlockState getBlockState() {
		return this.blockState;
	}

	@Override
	protected MovementEmission m_142319_() {
		return MovementEmission.NONE;
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(DATA_START_POS, BlockPos.f_121853_);
	}

	@Override
	public boolean m_6087_() {
		return !this.m_213877_();
	}

	@Override
	public void m_8119_() {
		// A carried state for which m_60795_ is true has nothing to place or drop, so the entity
		// removes itself at once without counting time.
		if (this.blockState.m_60795_()) {
			this.m_146870_();
			return;
		}

		this.time++;
		// Gravity reads GRAVITY from ObjectPhysicsConfig for this entity, falling back to 0.04 per
		// call, and is skipped when m_20068_ is true.
		if (!this.m_20068_()) {
			this.m_20256_(this.m_20184_().m_82520_(
				0.0,
				-ObjectPhysicsConfig.get(this, ObjectPhysicsConfig.Param.GRAVITY, 0.04),
				0.0
			));
		}

		this.m_6478_(MoverType.SELF, this.m_20184_());

		// Landing, merging and dropping run only where the level's f_46443_ flag is false;
		// otherwise the entity just moves and applies drag.
		if (!this.m_9236_().f_46443_) {
			this.affectPlayersInPath();

			BlockPos blockPos = this.m_20183_();
			if (this.m_20096_()) {
				// Velocity is scaled before the landing outcome is resolved, but the entity is
				// removed at the end of this branch in every case.
				this.m_20256_(this.m_20184_().m_82542_(0.7, -0.5, 0.7));
				BlockState blockstate = this.m_9236_().m_8055_(blockPos);
				boolean placedOrMerged = false;

				if (blockstate.m_60713_(SulfurBlocks.GUANO_LAYER.get())) {
					int oldLayers = blockstate.m_61143_(GuanoLayerBlock.LAYERS);
					int addLayers = this.getBlockState().m_61143_(GuanoLayerBlock.LAYERS);
					// Example: a block holding 3 layers, hit by a 2-layer state, gives totalLayers
					// 5, which is written in place when it is within MAX_LAYERS.
					int totalLayers = oldLayers + addLayers;

					if (totalLayers <= GuanoLayerBlock.MAX_LAYERS) {
						this.m_9236_().m_7731_(
							blockPos,
							blockstate.m_61124_(GuanoLayerBlock.LAYERS, totalLayers),
							3
						);
						placedOrMerged = true;
					} else {
						// When totalLayers exceeds the cap, the landing block is filled to
						// MAX_LAYERS and the excess (2, say, when the total is 2 over the cap)
						// goes to the block above.
						this.m_9236_().m_7731_(
							blockPos,
							blockstate.m_61124_(GuanoLayerBlock.LAYERS, GuanoLayerBlock.MAX_LAYERS),
							3
						);

						int overflowLayers = totalLayers - GuanoLayerBlock.MAX_LAYERS;
						BlockPos posAbove = blockPos.m_7494_();
						BlockState stateAbove = this.m_9236_().m_8055_(posAbove);

						if (stateAbove.m_60713_(SulfurBlocks.GUANO_LAYER.get())) {
							int aboveLayers = stateAbove.m_61143_(GuanoLayerBlock.LAYERS);
							// An existing layer above is capped as well, so any layers beyond
							// MAX_LAYERS there are neither placed nor dropped.
							int newAboveLayers = Math.min(GuanoLayerBlock.MAX_LAYERS, aboveLayers + overflowLayers);
							this.m_9236_().m_7731_(
								posAbove,
								stateAbove.m_61124_(GuanoLayerBlock.LAYERS, newAboveLayers),
								3
							);
						} else if (stateAbove.m_247087_()) {
							this.m_9236_().m_7731_(
								posAbove,
								SulfurBlocks.GUANO_LAYER.get().m_49966_().m_61124_(GuanoLayerBlock.LAYERS, overflowLayers),
								3
							);
						} else {
							// When the block above is neither guano nor m_247087_, the overflow
							// becomes a stack of overflowLayers guano items.
							this.m_19983_(new ItemStack(SulfurItems.GUANO.get(), overflowLayers));
						}
						placedOrMerged = true;
					}
				} else if (blockstate.m_247087_() && this.blockState.m_60710_(this.m_9236_(), blockPos)) {
					this.m_9236_().m_7731_(blockPos, this.blockState, 3);
					placedOrMerged = true;
				}

				if (!placedOrMerged) {
					// The fallback drop gives one guano item per carried layer.
					this.m_19983_(new ItemStack(SulfurItems.GUANO.get(), this.getBlockState().m_61143_(GuanoLayerBlock.LAYERS)));
				}

				this.m_146870_();
			} else if (this.time > 100 && (blockPos.m_123342_() <= this.m_9236_().m_141937_() || blockPos.m_123342_() > this.m_9236_().m_151558_()) || this.time > 600) {
				this.m_19983_(new ItemStack(SulfurItems.GUANO.get(), this.getBlockState().m_61143_(GuanoLayerBlock.LAYERS)));
				this.m_146870_();
			}
		}

		// Drag runs on both sides after movement. It uses WATER_DRAG when m_20069_ is true and
		// AIR_DRAG otherwise, each defaulting to 0.98.
		this.m_20256_(this.m_20184_().m_82490_(ObjectPhysicsConfig.get(this, this.m_20069_() ? ObjectPhysicsConfig.Param.WATER_DRAG : ObjectPhysicsConfig.Param.AIR_DRAG, 0.98)));
	}

	private void affectPlayersInPath() {
		// Only a downward-moving entity affects players; one at rest or bouncing upward hits
		// nobody.
		if (this.m_20184_().f_82480_ >= 0.0) {
			return;
		}

		// Targets are server players overlapping this box grown by 0.05, filtered by m_6084_ and
		// by m_5833_ being false.
		for (ServerPlayer player : this.m_9236_().m_6443_(ServerPlayer.class, this.m_20191_().m_82400_(0.05), target -> target.m_6084_() && !target.m_5833_())) {
			// Set.add returns false for a UUID already recorded, which skips that player.
			if (!this.impactedPlayers.add(player.m_20148_())) {
				continue;
			}

			// Applies a 100-tick and a 60-tick effect at amplifier 0, then fires the GET_POOPED_ON
			// advancement action.
			player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
			player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
			PowderedUpAdvancements.trigger(player, PowderedUpAdvancementTrigger.Action.GET_POOPED_ON);
		}
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		compound.m_128365_("BlockState", NbtUtils.m_129202_(this.blockState));
		compound.m_128405_("Time", this.time);
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		// Resolves the state from the BlockState tag written by m_7380_, through the level's
		// registry lookup for Registries.f_256747_.
		this.blockState = NbtUtils.m_247651_(this.m_9236_().m_246945_(Registries.f_256747_), compound.m_128469_("BlockState"));
		this.time = compound.m_128451_("Time");
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// The block state travels as an id from Block.m_49956_, and m_141965_ decodes it back.
		return new ClientboundAddEntityPacket(this, Block.m_49956_(this.getBlockState()));
	}

	@Override
	public void m_141965_(ClientboundAddEntityPacket packet) {
		super.m_141965_(packet);
		// Rebuilds the carried state from the id sent by m_5654_, then resets the start position
		// from the packet's coordinates.
		this.blockState = Block.m_49803_(packet.m_131509_());
		this.f_19850_ = true;
		this.m_6034_(packet.m_131500_(), packet.m_131501_(), packet.m_131502_());
		this.setStartPos(this.m_20183_());
	}
}
