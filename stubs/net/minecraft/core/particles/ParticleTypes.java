// Stand-in for Minecraft's ParticleTypes: the particles the mod sends, as plain distinct constants.
package net.minecraft.core.particles;

/**
 * Plain constants named after their own fields; Minecraft's particle types are registered in its
 * particle type registry instead.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("f_123759_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("f_123748_");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("f_123815_");
    public static final SimpleParticleType f_123792_ = new SimpleParticleType("f_123792_");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("f_123760_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("f_123812_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("f_175830_");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("f_123767_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("f_123810_");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("f_123746_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block"); // BLOCK

    private ParticleTypes() {
    }
}
