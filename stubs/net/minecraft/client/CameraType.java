// Stand-in for Minecraft's CameraType: first or third person.
package net.minecraft.client;

public enum CameraType {
    /**
     * Minecraft also has THIRD_PERSON_FRONT, which this stub leaves out.
     */
    FIRST_PERSON, THIRD_PERSON_BACK;

    public boolean m_90612_() { // isFirstPerson
        return this == FIRST_PERSON;
    }
}
