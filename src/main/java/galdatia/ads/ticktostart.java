package galdatia.ads;

/**
 * One entry of a promo feed.
 */
public class ticktostart {
	public String id, name, Applink, iconlink;
}
