package ua.ac.be.viz;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the outside Plotter, which drew a chart of a plot file; DistributionSamplesMap
 * runs it as "java -cp mime_lib/*:./mime_lib/Plotter.jar ua.ac.be.viz.Plotter FILE". Reads the
 * file (header lines KEY=value with PlotterHeaderTypes keys, then one series a line, "name: v v
 * v") and prints the title and, per series, its name, number of points and their sum.
 */
public class Plotter {

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: ua.ac.be.viz.Plotter <plot file>");
            System.exit(2);
        }
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            int eq = line.indexOf('='), colon = line.indexOf(':');
            PlotterHeaderTypes key = eq > 0 ? headerKey(line.substring(0, eq).trim()) : null;
            if (key == PlotterHeaderTypes.TITLE) {
                System.out.println("title: " + line.substring(eq + 1).trim());
            } else if (key == null && colon >= 0) {
                int points = 0;
                double sum = 0;
                for (String value : line.substring(colon + 1).trim().split("\\s+")) {
                    if (!value.isEmpty()) {
                        points++;
                        sum += Double.parseDouble(value);
                    }
                }
                System.out.println(line.substring(0, colon).trim() + ": " + points + " points, sum " + sum);
            }
        }
    }

    private static PlotterHeaderTypes headerKey(String name) {
        for (PlotterHeaderTypes type : PlotterHeaderTypes.values())
            if (type.name().equals(name))
                return type;
        return null;
    }
}
