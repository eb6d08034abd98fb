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
     * Higher stage sorts first. Equal stages return 1, never 0.
     */
    public int compareRank(Pony pony, Pony other)
    {
        if(pony.getStage() <= other.getStage())
            return 1;
        else
            return -1;
    }
}
