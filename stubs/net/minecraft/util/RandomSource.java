// Stand-in for Minecraft's RandomSource, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only four draws are offered here; Minecraft's RandomSource also has methods such as setSeed and
 * nextGaussian.
 */
public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }
        };
    }

    int m_188503_(int bound); // nextInt

    float m_188501_(); // nextFloat

    double m_188500_(); // nextDouble

    boolean m_188499_(); // nextBoolean
}
