/*
 * Holds two lookup tables that turn a player state's ordinal into a case number, one for each of
 * two switches that use different case orders. Both tables are filled once in the static block.
 * Any state a table does not set reads as 0 there, which matches no case.
 */
package app.player.switchmap.extended;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;

// Maps player state ordinals to switch case indices, for two separate switches.
public final class PlayerStateSwitchMapExtended {

    public static final int[] $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState = new int[PlayerConstants.PlayerState.values().length];
    /**
     * Declared without an initializer. The static block assigns it exactly once, then fills its
     * entries.
     */
    public static final int[] $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$;

    static {
        // The first table covers four states: ENDED 1, PAUSED 2, PLAYING 3 and UNSTARTED 4.
        // VIDEO_CUED, BUFFERING and UNKNOWN stay 0 here.
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.ENDED.ordinal()] = 1;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.PLAYING.ordinal()] = 3;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState[PlayerConstants.PlayerState.UNSTARTED.ordinal()] = 4;
        // The second table gives seven states their own numbers, so one state can map differently
        // per table. For example, PLAYING is 3 in the first table but 1 here, and ENDED is 1 there
        // but 7 here.
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$ = new int[PlayerConstants.PlayerState.values().length];
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.PLAYING.ordinal()] = 1;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.VIDEO_CUED.ordinal()] = 3;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.BUFFERING.ordinal()] = 4;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.UNSTARTED.ordinal()] = 5;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.UNKNOWN.ordinal()] = 6;
        $SwitchMap$com$pierfrancescosoffritti$androidyoutubeplayer$core$player$PlayerConstants$PlayerState$[PlayerConstants.PlayerState.ENDED.ordinal()] = 7;
    }
}
