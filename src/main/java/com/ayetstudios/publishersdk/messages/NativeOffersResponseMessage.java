package com.ayetstudios.publishersdk.messages;

import java.util.List;
import java.util.Map;

/**
 * The native offers of an ad slot, each a map of its fields.
 */
public class NativeOffersResponseMessage extends ResponseMessage {
    /**
     * Each map holds one offer's fields, keyed by field name.
     */
    public List<Map<String, Object>> offers;
}
