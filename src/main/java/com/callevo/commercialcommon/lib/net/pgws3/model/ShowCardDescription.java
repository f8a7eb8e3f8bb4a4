package com.callevo.commercialcommon.lib.net.pgws3.model;

/**
 * Model class to represent a showcard description of a series or season, as the series service
 * sends it. Nothing reads its content yet.
 */
public class ShowCardDescription {
}
