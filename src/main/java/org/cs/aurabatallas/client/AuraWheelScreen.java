package org.cs.aurabatallas.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.cs.aurabatallas.emote.Emotes;
import org.cs.aurabatallas.network.C2SPlayEmotePacket;
import org.cs.aurabatallas.network.ModNetwork;

/**
 * Rueda de bailes: cada apertura reparte OTRA mano de hasta 8 bailes al azar.
 * <p>
 * La seleccion y el azar son locales; el baile elegido se envia al servidor.
 */
public class AuraWheelScreen extends Screen {

    private static final int SLOTS = 8;
    private static final int RADIUS = 78;
    private static final int DEAD_ZONE = 22;
    private static final int BOX_WIDTH = 92;
    private static final int BOX_HEIGHT = 18;
    private static final int COLOR_BOX = 0xC0101018;
    private static final int COLOR_BOX_HOVER = 0xF0FFB43C;
    private static final int COLOR_TEXT = 0xFFE0E0E0;
    private static final int COLOR_TEXT_HOVER = 0xFF201000;

    /**
     * La mano de esta apertura: hasta 8 bailes sacados al azar de la reserva.
     */
    private final List<String> hand;

    /**
     * Slot bajo el puntero (indice en la mano) o -1.
     */
    private int hovered = -1;

    public AuraWheelScreen() {
        super(Component.m_237113_("Bailes"));
        this.hand = dealHand();
    }

    private static List<String> dealHand() {
        List<String> pool = new ArrayList<>(Emotes.DANCES);
        Collections.shuffle(pool);
        return List.copyOf(pool.subList(0, Math.min(SLOTS, pool.size())));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        this.hovered = slotAt(mouseX - cx, mouseY - cy);

        for (int i = 0; i < this.hand.size(); i++) {
            double angle = angleOf(i);
            int x = cx + (int) (Math.cos(angle) * RADIUS);
            int y = cy + (int) (Math.sin(angle) * RADIUS);
            drawSlot(graphics, i, x, y, i == this.hovered);
        }

        graphics.m_280653_(this.f_96547_, Component.m_237113_("elige o pulsa 1-8"), cx, cy - 4, 0x80FFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawSlot(GuiGraphics graphics, int index, int x, int y, boolean active) {
        int left = x - BOX_WIDTH / 2;
        int top = y - BOX_HEIGHT / 2;
        graphics.m_280509_(left, top, left + BOX_WIDTH, top + BOX_HEIGHT, active ? COLOR_BOX_HOVER : COLOR_BOX);
        String label = (index + 1) + ". " + this.hand.get(index);
        graphics.m_280137_(this.f_96547_, label, x, y - 4, active ? COLOR_TEXT_HOVER : COLOR_TEXT);
    }

    /**
     * Angulo del slot i: la primera posicion arriba y el resto en sentido horario.
     */
    private double angleOf(int index) {
        return -Math.PI / 2 + index * (2 * Math.PI / SLOTS);
    }

    /**
     * Indice del slot bajo el puntero (relativo al centro) o -1.
     */
    private int slotAt(int dx, int dy) {
        if (dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE) {
            return -1;
        }
        double angle = Math.atan2(dy, dx) + Math.PI / 2;
        double slice = 2 * Math.PI / SLOTS;
        // Cada slot cubre medio sector a cada lado de su angulo.
        int index = (int) Math.round(angle / slice);
        index = ((index % SLOTS) + SLOTS) % SLOTS;
        return index < this.hand.size() ? index : -1;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.hovered >= 0) {
            choose(this.hovered);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Teclas 1-8 de la fila superior (codigo de tecla de '1' = 49).
        int number = keyCode - 49;
        if (number >= 0 && number < this.hand.size()) {
            choose(number);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void choose(int slot) {
        ModNetwork.CHANNEL.sendToServer(new C2SPlayEmotePacket(this.hand.get(slot)));
        this.m_7379_();
    }
}
