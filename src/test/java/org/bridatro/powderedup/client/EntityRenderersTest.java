/*
 * Checks which entity renders Dev's client makes, judged by the charge's owner. The first test
 * spawns a laser mine, a hidden mine and a claymore for Dev and for Alice, lets them fall onto the
 * pad, and reads what one frame drew: the item renders, the faded cube vertices and the beam
 * render type. The second test calls GrenadeComponentModelRenderer directly, passing a buffer that
 * records quads instead of drawing them.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.client.renderer.GrenadeComponentModelRenderer;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponent;
import org.bridatro.powderedup.common.entity.HiddenMineEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J69: the owner-only rules of the entity renderers, and the body group that rollables draw. */
class EntityRenderersTest {
    @AfterEach
    void clear() {
        Client.clear();
    }

    @Test
    void minesBeamsAndClaymoresFollowTheirOwner() {
        ServerPlayer dev = Client.dev();
        ServerPlayer alice = Game.player("Alice");
        LaserMineEntity devsLaser = new LaserMineEntity(Client.level(), dev);
        List<AbstractStickyChargeEntity> charges = List.of(devsLaser, new LaserMineEntity(Client.level(), alice),
                new HiddenMineEntity(Client.level(), dev), new HiddenMineEntity(Client.level(), alice),
                new ClaymoreEntity(Client.level(), dev), new ClaymoreEntity(Client.level(), alice));
        double z = -4;
        for (AbstractStickyChargeEntity charge : charges) {
            // z starts at -4 and is raised before each use, so the six charges stand 1.5 apart at
            // z = -2.5, -1, 0.5, 2, 3.5 and 5.
            charge.m_7678_(8010.5, 0.5, z += 1.5, 0, 0);
            // The downward motion, together with the 40 ticks below, lets each charge fall from y
            // 0.5 and settle before the frame.
            charge.m_20256_(new Vec3(0, -0.3, 0));
            Client.level().m_7967_(charge);
        }
        Game.tick(40);
        var drawn = Client.frame().drawn;
        assertEquals(1, Client.mc().m_91291_().rendered.stream().filter(s -> s.m_150930_(SulfurItems.HIDDEN_MINE.get())).count(),
                "only the owner sees a hidden mine");
        List<float[]> faded = drawn.get(RenderType.m_110473_(InventoryMenu.f_39692_));
        // 24 vertices make one cube, six faces of four, so only one of the two claymores is drawn
        // faded.
        assertEquals(24, faded.size(), "one claymore cube drawn faded");
        assertTrue(faded.stream().allMatch(v -> Math.abs(v[6] - 0.22F) < 0.01F));
        assertFalse(drawn.get(RenderType.m_110502_()).isEmpty(), "the owner sees the beam");
        // Only Dev's laser is removed and Alice's stays. The missing beam key afterwards therefore
        // shows that her mine draws no beam for Dev.
        devsLaser.m_146870_();
        Game.tick(1);
        assertFalse(Client.frame().drawn.containsKey(RenderType.m_110502_()), "no beam for another's mine");
    }

    @Test
    void aGroupFromAParentModelTakesTheItemModelsTextures() {
        List<BakedQuad> quads = new ArrayList<>();
        BufferBuilder recorder = new BufferBuilder(0) {
            @Override
            public void m_85987_(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light, int overlay) {
                quads.add(quad);
            }
        };
        assertTrue(GrenadeComponentModelRenderer.render(Client.mc().m_91291_(), new ItemStack(Items.COAL), GrenadeComponent.BODY,
                ItemDisplayContext.HEAD, 0, 0, new PoseStack(), type -> recorder, Client.level(), 0));
        assertEquals(2, quads.size());
        // Both quads must carry the mod's frag sprite even though the stack is vanilla coal; the
        // first sprite is printed if the check fails.
        assertTrue(quads.stream().allMatch(q -> q.m_173410_().toString().contains("'powderedup:item/frag'")), quads.get(0).m_173410_().toString());
    }
}
