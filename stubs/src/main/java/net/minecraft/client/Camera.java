// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: where the frame is seen from, and at which angles and field of view.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yaw;
    private float pitch;
    private float roll;
    /**
     * Minecraft's own Camera keeps no field of view.
     */
    private double fov = 70.0;

    public Vec3 m_90583_() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setRotation(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public double getFov() {
        return fov;
    }
}
