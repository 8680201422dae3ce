// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Turns one element face into a quad: its corners (rotated with the element) and UVs, in block units. */
public class FaceBakery {
    /**
     * Ignores the model state, so whole-model rotations and UV lock are not applied, unlike
     * Minecraft.
     */
    public BakedQuad m_111600_(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite, Direction facing,
            ModelState modelState, BlockElementRotation rotation, boolean shade, ResourceLocation modelLocation) {
        float[][] corners = corners(from, to, facing);
        float[] uv = face.uvs != null ? face.uvs : defaultUv(from, to, facing);
        float[][] uvCorners = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        int uvShift = Math.floorMod(face.uvRotation / 90, 4);
        float[][] vertices = new float[4][];
        for (int i = 0; i < 4; i++) {
            Vector3f point = new Vector3f(corners[i][0], corners[i][1], corners[i][2]);
            if (rotation != null) {
                rotate(point, rotation);
            }
            float[] cornerUv = uvCorners[(i + uvShift) % 4];
            vertices[i] = new float[] {point.x() / 16.0F, point.y() / 16.0F, point.z() / 16.0F, cornerUv[0] / 16.0F, cornerUv[1] / 16.0F};
        }
        // Keeps the requested facing as the quad's direction, whereas Minecraft derives it from
        // the baked corners' normal.
        return new BakedQuad(vertices, face.f_111355_, facing, sprite, shade);
    }

    private static void rotate(Vector3f point, BlockElementRotation rotation) {
        float radians = rotation.angle() * ((float) Math.PI / 180.0F);
        Quaternionf turn = switch (rotation.axis()) {
            case X -> new Quaternionf().rotationX(radians);
            case Y -> new Quaternionf().rotationY(radians);
            case Z -> new Quaternionf().rotationZ(radians);
        };
        point.sub(rotation.origin());
        turn.transform(point);
        if (rotation.rescale() && radians != 0.0F) {
            float scale = 1.0F / (float) Math.cos(radians);
            point.mul(rotation.axis() == Direction.Axis.X ? 1.0F : scale, rotation.axis() == Direction.Axis.Y ? 1.0F : scale,
                    rotation.axis() == Direction.Axis.Z ? 1.0F : scale);
        }
        point.add(rotation.origin());
    }

    private static float[][] corners(Vector3f from, Vector3f to, Direction facing) {
        float x0 = from.x(), y0 = from.y(), z0 = from.z(), x1 = to.x(), y1 = to.y(), z1 = to.z();
        return switch (facing) {
            case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
    }

    private static float[] defaultUv(Vector3f from, Vector3f to, Direction facing) {
        return switch (facing) {
            case DOWN -> new float[] {from.x(), 16.0F - to.z(), to.x(), 16.0F - from.z()};
            case UP -> new float[] {from.x(), from.z(), to.x(), to.z()};
            case NORTH -> new float[] {16.0F - to.x(), 16.0F - to.y(), 16.0F - from.x(), 16.0F - from.y()};
            case SOUTH -> new float[] {from.x(), 16.0F - to.y(), to.x(), 16.0F - from.y()};
            case WEST -> new float[] {from.z(), 16.0F - to.y(), to.z(), 16.0F - from.y()};
            case EAST -> new float[] {16.0F - to.z(), 16.0F - to.y(), 16.0F - from.z(), 16.0F - from.y()};
        };
    }
}
