package com.att.astb.lib.comm.util.json;

/**
 * The original JSON response an SDKError may refer to. SDKError does not keep it, so it carries
 * nothing.
 */
public class AuthResponseJson {
}
