package com.calnobex.graph.model;

import com.calnobex.graph.GephiFloatPoint;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.gephi.graph.api.Configuration;
import org.gephi.graph.api.Edge;
import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;

public class GraphDataModelImpl implements GraphDataModel {

  private final GraphModel graphModel;

  private static final String[] debugStrings = decodeStrings("$\u0012\u00023\u000c", 2, 2);

  // Splits the packed data into length-prefixed segments and removes their XOR mask
  private static String[] decodeStrings(final String data, final int firstLength, final int count) {
    final int[] mask = {9, 44, 22, 50, 53, 98, 78};
    final String[] result = new String[count];
    int index = 0;
    int position = 0;
    int length = firstLength;
    while (true) {
      final char[] chars = data.substring(position, position + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
      }
      result[index++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return result;
      }
      length = data.charAt(position);
      position++;
    }
  }

  public GraphDataModelImpl(GraphModel graphModel) {
    this.graphModel = graphModel;
    final Configuration configuration = graphModel.getConfiguration();
    configuration.setNodeIdType(Long.class);
    graphModel.setConfiguration(configuration);
  }

  @Override
  public void registerEdgeAttribute(final String id, final Class cls) {
    graphModel.getEdgeTable().addColumn(id, cls);
  }

  @Override
  public void registerNodeAttribute(final String id, final Class cls) {
    graphModel.getNodeTable().addColumn(id, cls);
  }

  @Override
  public boolean containsNode(Object id) {
    return this.findNode(id) != null;
  }

  @Override
  public boolean containsEdge(Object source, Object target) {
    return this.graphModel.getGraph().getEdge(
        this.findNode(source),
        this.findNode(target)
    ) != null;
  }

  @Override
  public GraphNode createNode(Object id) {
    return new GephiGraphNode(
        this.graphModel.factory()
            .newNode(id)
    );
  }

  @Override
  public GraphEdge createEdge(Object source, Object target, boolean directional) {
    return new GephiGraphEdge(this.graphModel.factory().newEdge(
        this.findNode(source),
        this.findNode(target),
        directional
    ));
  }

  @Override
  public GraphEdge getEdge(Object source, Object target) {
    final Edge value = this.graphModel.getGraph().getEdge(
        this.findNode(source),
        this.findNode(target)
    );

    return value != null ? new GephiGraphEdge(value) : null;
  }

  @Override
  public GraphNode getNode(Object id) {
    final Node node = this.findNode(id);
    return node != null ? new GephiGraphNode(node) : null;
  }

  private Node findNode(Object id) {
    return this.graphModel.getGraph().getNode(id);
  }

  @Override
  public void addNode(final GraphNode node) {
    this.graphModel.getGraph().addNode(
        ((AbstractGraphNode) node).getGephiNode()
    );
  }

  @Override
  public void addEdge(final GraphEdge edge) {
    this.graphModel.getGraph().addEdge(this.toGephiEdge(edge));
  }

  @Override
  public void removeEdgeIfAttribute(String attribute, Object value) {
    final Collection<Edge> edges = Arrays.stream(this.graphModel.getGraph().getEdges().toArray())
        .filter(edge -> Objects.equals(value, edge.getAttribute(attribute)))
        .collect(Collectors.toList());

    this.removeGraphEdges(edges);
  }

  @Override
  public void updateEdgeIfAttribute(String attribute, Object value, Consumer<GraphEdge> consumer) {
    final MutableGraphEdge decorator = new MutableGraphEdge();

    for (final Edge edge : this.graphModel.getGraph().getEdges().toArray()) {
      if (Objects.equals(value, edge.getAttribute(attribute))) {
        decorator.setEdge(edge);
        consumer.accept(decorator);
      }
    }
  }

  @Override
  public void updateEdge(Consumer<GraphEdge> consumer) {
    final MutableGraphEdge decorator = new MutableGraphEdge();

    for (final Edge edge : this.graphModel.getGraph().getEdges().toArray()) {
      decorator.setEdge(edge);
      consumer.accept(decorator);
    }
  }

  @Override
  public void updateNode(Consumer<GraphNode> consumer) {
    final GraphNodeDecorator decorator = new GraphNodeDecorator();

    for (final Node node : this.graphModel.getGraph().getNodes().toArray()) {
      decorator.setNode(node);
      consumer.accept(decorator);
    }
  }

  @Override
  public void addEdges(Collection<GraphEdge> edges) {
    final Map<Edge, GraphEdge> map = edges.parallelStream().collect(Collectors.toMap(this::toGephiEdge, Function.identity()));
    this.graphModel.getGraph().addAllEdges(map.keySet());
  }

  @Override
  public void removeEdges(Collection<GraphEdge> edges) {
    final Collection<Edge> collection = edges.parallelStream()
        .map(this::toGephiEdge)
        .collect(Collectors.toList());

    this.removeGraphEdges(collection);
  }

  @Override
  public void clearEdgeAttribute(String attribute) {
    for (final Edge edge : this.graphModel.getGraph().getEdges().toArray()) {
      edge.removeAttribute(attribute);
    }
  }

  @Override
  public void clearEdges() {
    this.removeGraphEdges(this.graphModel.getGraph().getEdges().toCollection());
  }

  @Override
  public void removeNodesById(Predicate<Object> filter) {
    final Collection<Node> nodes = Arrays.stream(this.graphModel.getGraph().getNodes().toArray())
        .filter(node -> filter.test(node.getId()))
        .collect(Collectors.toList());

    this.graphModel.getGraph().removeAllNodes(nodes);
  }

  @Override
  public void removeNode(Object id) {
    final Node node = this.graphModel.getGraph().getNode(id);
    if (node != null) this.graphModel.getGraph().removeNode(node);
  }

  @Override
  public GephiFloatPoint pin(Object id, boolean pin) {
    final Node node = this.graphModel.getGraph().getNode(id);

    if (node != null) {
      node.setFixed(pin);

      return new GephiFloatPoint(node.x(), node.y());
    }

    return null;
  }

  @Override
  public boolean isPin(Object id) {
    final Node node = this.graphModel.getGraph().getNode(id);
    return node != null && node.isFixed();
  }

  private void removeGraphEdges(Collection<Edge> edgeCollection) {
    this.graphModel.getGraph().removeAllEdges(edgeCollection);
  }


  private Edge toGephiEdge(GraphEdge edge) {
    return ((AbstractGraphEdge) edge).getGephiEdge();
  }

  public String paintDebug() {
    final var builder = new StringBuilder();

    // выводит веса графа
    for (final Edge edge : this.graphModel.getGraph().getEdges()) {
      builder.append(edge.getSource().getId())
          .append(debugStrings[0])
          .append(edge.getTarget().getId())
          .append(debugStrings[1])
          .append(edge.getWeight())
          .append("\n");
    }
    return builder.toString();
  }

  private static class MutableGraphEdge extends AbstractGraphEdge {

    protected Edge edge;

    public void setEdge(Edge edge) {
      this.edge = edge;
    }

    @Override
    Edge getGephiEdge() {
      return this.edge;
    }
  }
}
