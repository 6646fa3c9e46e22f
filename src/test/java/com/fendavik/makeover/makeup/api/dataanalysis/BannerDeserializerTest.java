/*
 * Checks BannerDeserializer, registered on its own Gson for BannerResultEntity, on the two JSON
 * shapes it reads. One shape has separate index and halloween lists; the other has a single data
 * list that is split by each item's type.
 */
package com.fendavik.makeover.makeup.api.dataanalysis;

import static org.junit.Assert.assertEquals;

import com.fendavik.makeover.makeupcore.bean.BannerResultEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class BannerDeserializerTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BannerResultEntity.class, new BannerDeserializer()).create();

    @Test
    public void readsSeparateLists() {
        BannerResultEntity entity = gson.fromJson(
                "{\"index\":[{\"pic\":\"a\"},{\"pic\":\"b\"}],\"halloween\":[{\"pic\":\"c\"}]}",
                BannerResultEntity.class);
        assertEquals(2, entity.getIndex().size());
        assertEquals("b", entity.getIndex().get(1).getPic());
        assertEquals(1, entity.getHalloween().size());
    }

    @Test
    public void splitsOneListByType() {
        // Type 1 goes to index and type 7 goes to halloween. The bare string element is skipped
        // without failing the parse.
        BannerResultEntity entity = gson.fromJson(
                "{\"data\":[{\"pic\":\"a\",\"type\":1},{\"pic\":\"h\",\"type\":7},\"junk\"]}",
                BannerResultEntity.class);
        assertEquals(1, entity.getIndex().size());
        assertEquals("a", entity.getIndex().get(0).getPic());
        assertEquals(1, entity.getHalloween().size());
        assertEquals("h", entity.getHalloween().get(0).getPic());
    }
}
