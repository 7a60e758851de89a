// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, as plain distinct constants.
package net.minecraft.sounds;

/**
 * Plain distinct constants named after their own fields; Minecraft's sound events are registered
 * and carry namespaced ids.
 */
public final class SoundEvents {
    public static final SoundEvent f_11913_ = new SoundEvent("f_11913_");
    public static final SoundEvent f_11994_ = new SoundEvent("f_11994_");
    public static final SoundEvent f_12019_ = new SoundEvent("f_12019_");
    public static final SoundEvent f_11736_ = new SoundEvent("f_11736_");
    public static final SoundEvent f_12503_ = new SoundEvent("f_12503_");
    public static final SoundEvent f_12507_ = new SoundEvent("f_12507_");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");
    public static final SoundEvent f_12363_ = new SoundEvent("f_12363_");
    public static final SoundEvent f_12513_ = new SoundEvent("f_12513_");

    private SoundEvents() {
    }
}
