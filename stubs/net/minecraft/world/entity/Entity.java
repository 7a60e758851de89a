// Stand-in for Minecraft's Entity: a thing in a level with an id, a position, a rotation and a
// velocity. There are no physics: the velocity is kept, not applied, and it is always on the ground.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private int id = nextId++;
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x;
    private double y;
    private double z;
    public double f_19790_; // xo
    public double f_19791_; // yo
    public double f_19792_; // zo
    private float yRot;
    private float xRot;
    public float f_19859_; // yRotO
    public float f_19860_; // xRotO
    private Vec3 deltaMovement = Vec3.f_82478_;
    public boolean f_19812_; // hasImpulse
    public boolean f_19864_; // hurtMarked
    public float f_19789_; // fallDistance
    public int f_19797_; // tickCount
    private boolean invulnerable;
    private boolean noGravity;
    private boolean removed;
    /** The entity's own NBT values (the stand-in's /summon sets them). */
    public final CompoundTag customData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    public int m_19879_() { // getId
        return id;
    }

    public double m_20185_() { // getX
        return x;
    }

    public double m_20186_() { // getY
        return y;
    }

    public double m_20189_() { // getZ
        return z;
    }

    public double m_20188_() { // getEyeY
        return y + m_20206_() * 0.85;
    }

    public Vec3 m_20182_() { // position
        return new Vec3(x, y, z);
    }

    public Vec3 m_20184_() { // getDeltaMovement
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        deltaMovement = motion;
    }

    public void m_20334_(double dx, double dy, double dz) { // setDeltaMovement
        deltaMovement = new Vec3(dx, dy, dz);
    }

    public double m_20280_(Entity other) { // distanceToSqr
        return m_20182_().m_82546_(other.m_20182_()).m_82556_();
    }

    public boolean m_6084_() { // isAlive
        return !removed;
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public Level m_9236_() { // level()
        return level;
    }

    public MinecraftServer m_20194_() { // getServer
        return level instanceof ServerLevel server ? server.m_7654_() : null;
    }

    public String getName() {
        return type.getName();
    }

    public Component m_5446_() { // getDisplayName
        return Component.m_237113_(getName());
    }

    public void m_146922_(float rot) { // setYRot
        yRot = rot;
    }

    public void m_146926_(float rot) { // setXRot
        xRot = rot;
    }

    public float m_146908_() { // getYRot
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void m_6021_(double x, double y, double z) { // teleportTo
        m_6034_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20331_(boolean flag) { // setInvulnerable
        invulnerable = flag;
    }

    public boolean m_20147_() { // isInvulnerable
        return invulnerable;
    }

    public void m_20242_(boolean flag) { // setNoGravity
        noGravity = flag;
    }

    public void m_146870_() { // discard
        removed = true;
        level.remove(this);
    }

    public boolean m_213877_() { // isRemoved
        return removed;
    }

    public void m_6074_() { // kill
        m_146870_();
    }

    public boolean m_20096_() { // onGround
        return true;
    }

    public float m_20206_() { // getBbHeight
        return type.height();
    }

    public AABB m_20191_() { // getBoundingBox
        double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public Vec3 m_20154_() { // getLookAngle
        double pitch = Math.toRadians(xRot);
        double yaw = -Math.toRadians(yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
        customData.copyInto(tag);
        return tag;
    }

    /** A game tick: the previous position, rotation and the tick count move on. */
    public void tick() {
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
    }

    /** What a client's copy takes from the server's entity. */
    public void copyFrom(Entity other) {
        id = other.id;
        uuid = other.uuid;
        m_6034_(other.x, other.y, other.z);
        f_19790_ = other.f_19790_;
        f_19791_ = other.f_19791_;
        f_19792_ = other.f_19792_;
        yRot = other.yRot;
        xRot = other.xRot;
        deltaMovement = other.deltaMovement;
        invulnerable = other.invulnerable;
        noGravity = other.noGravity;
        removed = other.removed;
        f_19797_ = other.f_19797_;
    }

    /** One line of the console's {@code look}. */
    public String describe() {
        StringBuilder line = new StringBuilder("#" + id + " " + getName() + " " + m_20182_());
        if (deltaMovement.m_82556_() > 0) {
            line.append(" velocity ").append(deltaMovement);
        }
        if (invulnerable) {
            line.append(" invulnerable");
        }
        if (noGravity) {
            line.append(" no-gravity");
        }
        return line.toString();
    }
}
