// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<Integer> f_135028_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<Float> f_135029_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<ItemStack> f_135033_ = of(ItemStack::m_41777_);
    public static final EntityDataSerializer<Boolean> f_135035_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<BlockPos> f_135038_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<Direction> f_135040_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = of(UnaryOperator.identity());
    public static final EntityDataSerializer<Quaternionf> f_268624_ = of(Quaternionf::new);
    public static final EntityDataSerializer<Vector3f> f_268676_ = of(Vector3f::new);

    /**
     * These serializers only copy values; Minecraft's also write and read them on a
     * FriendlyByteBuf.
     */
    private static <T> EntityDataSerializer<T> of(UnaryOperator<T> copier) {
        return new EntityDataSerializer<>() {
            public T m_7020_(T value) { return copier.apply(value); }
        };
    }
}
