package com.callevo.copilotcommercial.content;

import java.util.LinkedList;

/**
 * A LinkedList of Controllables with no added behavior.
 */
public class ContentList extends LinkedList<Controllable> {
}
