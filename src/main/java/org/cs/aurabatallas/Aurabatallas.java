package org.cs.aurabatallas;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

import org.cs.aurabatallas.client.AuraEmotes;
import org.cs.aurabatallas.network.ModNetwork;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entrada del mod: registra el canal y, en el cliente, la capa de bailes. */
@Mod("aurabatallas")
public final class Aurabatallas {
    public static final Logger LOGGER = LoggerFactory.getLogger("aurabatallas");

    public Aurabatallas() {
        ModNetwork.register();
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> AuraEmotes::register);
    }
}
