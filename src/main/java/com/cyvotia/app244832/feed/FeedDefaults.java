/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package com.cyvotia.app244832.feed;

public final class FeedDefaults
{
}
