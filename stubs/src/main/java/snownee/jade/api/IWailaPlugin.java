// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
