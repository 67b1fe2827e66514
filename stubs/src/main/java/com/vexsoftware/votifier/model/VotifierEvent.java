// Stand-in for the Votifier API.
package com.vexsoftware.votifier.model;

import org.bukkit.event.Event;

/**
 * Lacks the handler list Bukkit events require.
 */
public class VotifierEvent extends Event {

    private final Vote vote;

    public VotifierEvent(Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return vote;
    }
}
