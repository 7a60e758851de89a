// Stand-in for Minecraft's Options: the camera type, which F5 switches.
package net.minecraft.client;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { // getCameraType
        return cameraType;
    }

    public void setCameraType(CameraType type) {
        cameraType = type;
    }
}
