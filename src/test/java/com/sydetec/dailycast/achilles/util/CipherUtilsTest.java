package com.sydetec.dailycast.achilles.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public class CipherUtilsTest {

    @Test
    public void bodyOpensOnlyWithTheKeyItWasSealedWith() throws Exception {
        byte[] body = "{\"source\":\"YOUTUBE\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CipherUtils.encrypt(body, CipherUtils.getAesKey("com.jiandaola.dailycast"));

        assertEquals("{\"source\":\"YOUTUBE\"}", new String(
                CipherUtils.decrypt(sealed, CipherUtils.getAesKey("com.jiandaola.dailycast")), StandardCharsets.UTF_8));
        try {
            CipherUtils.decrypt(sealed, CipherUtils.getAesKey("com.example.other"));
            fail("a body sealed with another key must not open");
        } catch (GeneralSecurityException expected) {
        }
    }
}
