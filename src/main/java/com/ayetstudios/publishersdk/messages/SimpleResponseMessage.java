package com.ayetstudios.publishersdk.messages;

/**
 * An answer with a status only.
 */
public class SimpleResponseMessage extends ResponseMessage {
}
