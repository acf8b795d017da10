package ua.ac.be.viz;

/**
 * Stands in for the outside Plotter's header keys: a plot file starts with lines KEY=value
 * (DistributionSamplesMap.writeToFile writes them, Plotter reads them).
 */
public enum PlotterHeaderTypes {
    TITLE, XAXISNAME, YAXISNAME, TYPE
}
