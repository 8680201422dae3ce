// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

/**
 * The server-side registration a plugin gets first; this mod registers nothing there.
 */
public interface IWailaCommonRegistration {
}
