package com.valnetro.taxii.map;

import com.google.common.collect.Lists;
import com.valnetro.random.Util;
import com.valnetro.random.WeightedDistribution;
import com.valnetro.taxii.world.World;
import com.valnetro.util.FinalPair;
import com.valnetro.util.FinalTriple;
import com.valnetro.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Dijkstra search over crossings, from a position part way along one street to a position part way
 * along another.
 */
public class ShortestWayAlgorithm {

    // the weights describe the distance to travel to the node
    public class Node implements Comparable<Node> {
        /**
         * weight is the distance from the start position. previous links back for reconstruction.
         * streetID is the street used to reach this crossing.
         */
        public final Crossing crossing;
        public final float weight;
        public final StreetID streetID;
        public final Node previous;

        public Node(Crossing crossing, float weight, StreetID street, Node previous) {
            this.crossing = crossing;
            this.weight = weight;
            this.streetID = street;
            this.previous = previous;
        }

        /**
         * streetID is not compared. compareTo uses weight alone, so the queue always yields the
         * nearest crossing.
         */
        @Override
        public boolean equals(Object other) {
            Node otherNode = (Node) other;

            if (Objects.equals(crossing, otherNode.crossing) &&
                    Objects.equals(weight, otherNode.weight) &&
                    Objects.equals(previous, otherNode.previous)) {
                return true;
            }

            return false;
        }

        @Override
        public int compareTo(Node other) {
            return Float.compare(weight, other.weight);
        }
    }

    // startPercentage and endPercentage describe the position on the streets, float values between 0 and 1
    // The startPercentage describes where on the start street the path starts calculating from
    // The endPercentage describes where on the end street the path stops calculating
    public FinalPair<Float, List<StreetID>> shortestListOfStreetsBetweenCrossings(StreetID startStreetID, float startPercentage,
                                                                                  StreetID endStreetID, float endPercentage) {
        Set<Crossing> visited = new HashSet<>();
        PriorityQueue<Node> queue = new PriorityQueue<>();

        final Street startStreet = startStreetID.getStreet();
        final Street endStreet = endStreetID.getStreet();

        // On one street the way runs straight along it.
        if (startStreetID.equals(endStreetID)) {
            return new FinalPair<Float, List<StreetID>>(Math.abs(endPercentage - startPercentage) * startStreet.getLength(),
                    Lists.newArrayList(startStreetID));
        }

        // Example: a start street of length 100 at 0.3 puts crossing A at distance 30 and crossing B
        // at distance 70.
        Node startNode = new Node(startStreet.getA(), startPercentage * startStreet.getLength(), startStreetID, null);

        queue.add(startNode);
        queue.add(new Node(startStreet.getB(), (1 - startPercentage) * startStreet.getLength(), startStreetID, null));
        visited.add(startStreet.getA());
        visited.add(startStreet.getB());

        Node endNode = null;

        // For Each node that has not been visited
        while (queue.size() > 0) {
            final Node currentNode = queue.poll();
            Crossing currentCrossing = currentNode.crossing;

            // The end is tested when a crossing leaves the queue, so its weight is final. Example:
            // an end street of length 80 at 0.25 adds 20 via A and 60 via B.
            if (currentCrossing.equals(endStreet.getA())) {
                // The end percentage is measured from the A-Crossing.
                endNode = new Node(endStreet.getA(), currentNode.weight + endPercentage * endStreet.getLength(),
                        endStreetID, currentNode);
                break;
            }

            if (currentCrossing.equals(endStreet.getB())) {
                // (1-endPercentage), because the B-Crossing is involved here now.
                endNode = new Node(endStreet.getB(), currentNode.weight + (1 - endPercentage) * endStreet.getLength(),
                        endStreetID, currentNode);
                break;
            }

            for (StreetID streetID : currentCrossing.getStreets()) {
                Street street = streetID.getStreet();
                Crossing newCrossing = street.getOtherCrossing(currentCrossing);

                // Is this node new, i.e. crossing not already visited?
                if (visited.contains(newCrossing)) continue;
                Node newNode;
                // If on start street, take only the remaining on-street percentage after starting into account.
                // Else, take the entire street length
                if (street.equals(startStreet)) {
                    // Reaching B over the start street costs the rest of it, e.g. 100 × 0.7 = 70.
                    float newWeight = street.getLength() * (1 - startPercentage);
                    newNode = new Node(newCrossing, newWeight, streetID, null);
                } else {
                    float newWeight = currentNode.weight + street.getLength();
                    newNode = new Node(newCrossing, newWeight, streetID, currentNode);
                }
                queue.add(newNode);
            }
            visited.add(currentCrossing);
        }

        // No solution found :(
        if (endNode == null) return null;

        // A null above means no crossing of the end street was reachable; callers must check for
        // it.
        List<StreetID> streets = new ArrayList<>();
        Float pathLength = endNode.weight;

        // Reconstruct the path

        while (endNode.previous != null) {
            // Walk back to the start node at a crossing of the start street.
            streets.add(endNode.streetID);
            endNode = endNode.previous;
        }

        streets.add(startStreetID);

        // Reverse the list
        // Lists.reverse gives a reversed view, so the list runs from the start street to the end
        // street. pathLength is in length units.
        return new FinalPair<Float, List<StreetID>>(pathLength, Lists.reverse(streets));
    }

    /**
     * Picks a street at random, weighted by how often it lies on shortest routes between random
     * map points.
     */
    public StreetID getHeatpoint(int iterations) {
        WeightedDistribution<StreetID> distribution = new WeightedDistribution<>();
        for (int i = 0; i < iterations; i++) {

            // second is the nearest street and third the percentage along it.
            FinalTriple<Vector, StreetID, Float> start = World.get().getMap().getStreetGraph().getNextPositionOnStreet(Util.getRandomVectorInMap());
            FinalTriple<Vector, StreetID, Float> end = World.get().getMap().getStreetGraph().getNextPositionOnStreet(Util.getRandomVectorInMap());

            FinalPair<Float, List<StreetID>> shortestPath = shortestListOfStreetsBetweenCrossings(start.second, start.third, end.second, end.third);
            if (shortestPath == null) continue;

            HashMap<StreetID, Float> map = new HashMap<>();

            for (StreetID streetID : shortestPath.second) {
                if (map.containsKey(streetID)) {
                    map.put(streetID, map.get(streetID) + 1);
                } else {
                    map.put(streetID, 1f);
                }
            }

            for (StreetID id : map.keySet()) {
                FinalPair<StreetID, Float> pair = new FinalPair<>(id, map.get(id));
                distribution.add(pair);
            }
        }

        return distribution.getRandomWeightedElement();
    }

}
