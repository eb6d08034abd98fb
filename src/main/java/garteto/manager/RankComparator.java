/*
 * Orders ponies by level, highest first, for the Collections.sort call in RaceManager.startRace().
 */
package garteto.manager;

import garteto.actors.Pony;

import java.util.Comparator;

class RankComparator implements Comparator
{

    final RaceManager raceManager;

    RankComparator(RaceManager manager)
    {
        raceManager = manager;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareRank((Pony)first, (Pony)second);
    }

    /**
     * Higher level sorts first; equal levels compare as 0.
     */
    public int compareRank(Pony pony, Pony other)
    {
        // Example: levels 4 and 2 give -1, so 4 sorts first; levels 2 and 4 give 1.
        if(pony.getLevel() == other.getLevel())
            return 0;
        if(pony.getLevel() < other.getLevel())
            return 1;
        else
            return -1;
    }
}
