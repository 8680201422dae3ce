// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19811_;
    public boolean f_19850_;
    public boolean f_19794_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public boolean f_19862_, f_19863_;
    public float f_19789_;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    protected float width, height;
    private boolean onGround;
    protected boolean wasTouchingWater;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private boolean noGravity, silent, invulnerable, glowing, invisible, shiftKeyDown;
    @Nullable private Component customName;
    @Nullable private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.width = type.getWidth();
        this.height = type.getHeight();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = Map.copyOf(event.getCapabilities());
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity ----
    public int m_19879_() { return id; }
    /** The client's copies take the id of the server's entity, as the spawn packets carry it. */
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }

    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- position, rotation, motion ----
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return blockPosition; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public float m_20192_() { return height * 0.85F; }
    public double m_20188_() { return position.f_82480_ + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public Vec3 m_20299_(float partialTick) {
        double x = Mth.m_14139_(partialTick, f_19854_, m_20185_());
        double y = Mth.m_14139_(partialTick, f_19855_, m_20186_()) + m_20192_();
        double z = Mth.m_14139_(partialTick, f_19856_, m_20189_());
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
        this.bb = makeBoundingBox();
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    protected AABB makeBoundingBox() {
        double w = width / 2.0D;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + height, m_20189_() + w);
    }

    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB bb) { this.bb = bb; }
    public AABB m_6921_() { return bb; }
    public float m_20205_() { return width; }
    public float m_20206_() { return height; }

    /** Called by the level once a tick before tick(): keeps the old position and counts the tick. */
    public void setOldPosAndRot() {
        this.f_19854_ = m_20185_();
        this.f_19855_ = m_20186_();
        this.f_19856_ = m_20189_();
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** What the level runs for each entity once a tick. */
    public void doTick() {
        setOldPosAndRot();
        ++this.f_19797_;
        m_8119_();
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public final Vec3 m_20154_() { return calculateViewVector(xRot, yRot); }

    public Vec3 m_20252_(float partialTick) {
        float x = partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, f_19860_, xRot);
        float y = partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, f_19859_, yRot);
        return calculateViewVector(x, y);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(yaw), sy = Mth.m_14031_(yaw);
        float cp = Mth.m_14089_(pitch), sp = Mth.m_14031_(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public double m_20280_(Entity other) { return position.m_82557_(other.position); }
    public double m_20238_(Vec3 pos) { return position.m_82557_(pos); }
    public double m_20275_(double x, double y, double z) { return position.m_82531_(x, y, z); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- movement with block collisions ----
    public void m_6478_(MoverType type, Vec3 motion) {
        if (this.f_19794_) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            return;
        }
        Vec3 moved = collide(motion);
        if (moved.m_82556_() > 1.0E-7D) {
            m_6034_(m_20185_() + moved.f_82479_, m_20186_() + moved.f_82480_, m_20189_() + moved.f_82481_);
        }
        boolean xHit = Math.abs(motion.f_82479_ - moved.f_82479_) > 1.0E-5D;
        boolean zHit = Math.abs(motion.f_82481_ - moved.f_82481_) > 1.0E-5D;
        this.f_19862_ = xHit || zHit;
        this.f_19863_ = motion.f_82480_ != moved.f_82480_;
        this.onGround = this.f_19863_ && motion.f_82480_ < 0.0D;
        Vec3 delta = this.m_20184_();
        if (this.f_19862_) delta = new Vec3(xHit ? 0.0D : delta.f_82479_, delta.f_82480_, zHit ? 0.0D : delta.f_82481_);
        if (this.f_19863_) delta = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        this.m_20256_(delta);
        this.m_20101_();
    }

    private Vec3 collide(Vec3 motion) {
        AABB box = m_20191_();
        List<AABB> shapes = new ArrayList<>();
        for (VoxelShape shape : level.m_186434_(this, box.m_82369_(motion))) shapes.addAll(shape.m_83299_());
        if (shapes.isEmpty()) return motion;
        double dy = collideAxis(1, box, shapes, motion.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx, dz;
        if (Math.abs(motion.f_82479_) < Math.abs(motion.f_82481_)) {
            dz = collideAxis(2, box, shapes, motion.f_82481_);
            box = box.m_82386_(0, 0, dz);
            dx = collideAxis(0, box, shapes, motion.f_82479_);
        } else {
            dx = collideAxis(0, box, shapes, motion.f_82479_);
            box = box.m_82386_(dx, 0, 0);
            dz = collideAxis(2, box, shapes, motion.f_82481_);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double collideAxis(int axis, AABB box, List<AABB> shapes, double d) {
        if (d == 0.0D) return 0.0D;
        double[] bMin = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] bMax = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (AABB s : shapes) {
            double[] sMin = {s.f_82288_, s.f_82289_, s.f_82290_};
            double[] sMax = {s.f_82291_, s.f_82292_, s.f_82293_};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (sMax[other] - 1.0E-7D <= bMin[other] || sMin[other] + 1.0E-7D >= bMax[other])) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0.0D && sMin[axis] >= bMax[axis] - 1.0E-7D) d = Math.min(d, sMin[axis] - bMax[axis]);
            else if (d < 0.0D && sMax[axis] <= bMin[axis] + 1.0E-7D) d = Math.max(d, sMax[axis] - bMin[axis]);
        }
        return d;
    }

    public void m_20101_() {
        AABB box = m_20191_();
        BlockPos min = BlockPos.m_274561_(box.f_82288_ + 1.0E-7D, box.f_82289_ + 1.0E-7D, box.f_82290_ + 1.0E-7D);
        BlockPos max = BlockPos.m_274561_(box.f_82291_ - 1.0E-7D, box.f_82292_ - 1.0E-7D, box.f_82293_ - 1.0E-7D);
        for (int x = min.m_123341_(); x <= max.m_123341_(); x++)
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++)
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    level.m_8055_(pos).m_60682_(level, pos, this);
                }
    }

    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20069_() { return wasTouchingWater; }
    public boolean m_20072_() { return wasTouchingWater; }

    /**
     * Only the presence of water is checked here; the game also measures the fluid height and
     * pushes the entity along the current.
     */
    protected void updateInWaterState() {
        AABB box = m_20191_().m_82406_(0.001D);
        boolean water = false;
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_) && !water; x++)
            for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_) && !water; y++)
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_) && !water; z++)
                    water = level.m_6425_(new BlockPos(x, y, z)).m_205070_(FluidTags.f_13131_);
        this.wasTouchingWater = water;
        if (water) m_20095_();
    }

    public boolean isEyeInWater() {
        return level.m_6425_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())).m_205070_(FluidTags.f_13131_);
    }

    // ---- ticking ----
    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
        updateInWaterState();
        if (!level.m_5776_() && remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269387_(), 1.0F);
                --remainingFireTicks;
            }
        }
        // Any entity this far down is discarded here; in the game, living entities at that depth
        // take out-of-world damage instead.
        if (m_20186_() < level.m_141937_() - 64) m_146870_();
    }

    // ---- fire and air ----
    public boolean m_5825_() { return type.m_20672_(); }
    /**
     * Fire Protection does not shorten the burn here, unlike the game, which reduces the time for
     * living entities wearing it.
     */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }
    public void m_20095_() { this.remainingFireTicks = 0; }
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }
    public int m_6062_() { return 300; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { this.airSupply = air; }

    // ---- flags ----
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_146886_() { return glowing; }
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    public boolean m_20145_() { return invisible; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public float m_6143_() { return 0.0F; }
    public boolean m_6097_() { return false; }
    public boolean m_271807_() { return m_6084_() && m_6087_(); }

    public boolean m_6673_(DamageSource source) {
        boolean bypass = source.m_276093_(DamageTypes.f_268724_) || source.m_276093_(DamageTypes.f_286973_);
        return m_213877_() || invulnerable && !bypass || m_5825_() && source.m_269533_(DamageTypeTags.f_268745_);
    }

    /**
     * Returns true for any damage the entity is not immune to, while the game's base hurt always
     * returns false.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        return !m_6673_(source);
    }

    // ---- names ----
    @Nullable public Component m_7770_() { return customName; }
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    public boolean m_8077_() { return customName != null; }
    protected Component getTypeName() { return type.m_20676_(); }
    public Component m_7755_() { return customName != null ? customName : getTypeName(); }
    public Component m_5446_() { return m_7755_(); }
    public void m_213846_(Component message) { }

    public int getPermissionLevel() { return 0; }

    /**
     * Entity is not a command source in this stub, so the stack falls back to CommandSource.NULL;
     * in the game every entity is its own command source.
     */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this instanceof CommandSource source ? source : CommandSource.NULL, m_20182_(),
                level instanceof ServerLevel serverLevel ? serverLevel : null, getPermissionLevel(), m_7755_().getString(),
                m_5446_(), m_20194_(), this);
    }

    // ---- removal ----
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        if (this.removalReason != null) return;
        this.removalReason = reason;
        if (level != null) level.entityRemoved(this);
    }

    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }

    // ---- interaction ----
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_6123_(Player player) { }
    public void m_7822_(byte id) { }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    protected MovementEmission m_142319_() { return MovementEmission.ALL; }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    // ---- network ----
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    /**
     * Only the packet's position is applied here; the game also takes the entity id, UUID, yaw and
     * pitch from the packet.
     */
    public void m_141965_(ClientboundAddEntityPacket packet) {
        m_7678_(packet.m_131500_(), packet.m_131501_(), packet.m_131502_(), yRot, xRot);
    }

    // ---- saving ----
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Position and motion are saved as compounds with x, y and z keys, and yaw and pitch as
     * separate floats, where the game writes Pos, Motion and Rotation as lists of numbers.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> ser) caps.m_128365_(e.getKey().toString(), ser.serializeNBT());
        }
        if (!caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("Pos")) {
            CompoundTag pos = tag.m_128469_("Pos");
            m_6034_(pos.m_128459_("x"), pos.m_128459_("y"), pos.m_128459_("z"));
            setOldPosAndRot();
        }
        if (tag.m_128441_("Motion")) {
            CompoundTag m = tag.m_128469_("Motion");
            m_20334_(m.m_128459_("x"), m.m_128459_("y"), m.m_128459_("z"));
        }
        m_146922_(tag.m_128457_("Yaw"));
        m_146926_(tag.m_128457_("Pitch"));
        this.f_19789_ = tag.m_128457_("FallDistance");
        if (tag.m_128441_("Fire")) this.remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) this.airSupply = tag.m_128451_("Air");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) this.customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        this.glowing = tag.m_128471_("Glowing");
        if (tag.m_128441_("ForgeData")) this.persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) {
            CompoundTag caps = tag.m_128469_("ForgeCaps");
            for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
                String k = e.getKey().toString();
                if (caps.m_128441_(k) && e.getValue() instanceof INBTSerializable<?> ser) {
                    ((INBTSerializable<CompoundTag>) ser).deserializeNBT(caps.m_128469_(k));
                }
            }
        }
        m_7378_(tag);
    }

    private static CompoundTag doubles(double x, double y, double z) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("x", x);
        t.m_128347_("y", y);
        t.m_128347_("z", z);
        return t;
    }

    // ---- capabilities ----
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    public enum MovementEmission {
        NONE, SOUNDS, EVENTS, ALL
    }
}
