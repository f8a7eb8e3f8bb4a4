package com.callevo.copilotcommercial.content;

import java.util.LinkedList;

/**
 * A raw LinkedList with no added behavior. Its elements are untyped.
 */
@SuppressWarnings("rawtypes")
public class ContentList extends LinkedList {
}
