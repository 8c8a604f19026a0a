/*
 * Turns one project's progress JSON into an ordered list of milestone Nodes. The contract node
 * comes first, then the start node, then one node per jiedian_detail entry, then delivery and
 * stop. Every node carries the outer id. The pmount values are collected in a first pass and then
 * shifted so that the contract node takes the first amount. Each stage's enabled state comes from
 * confirmation flags and end times in the outer object. Input that is not a JSONObject yields an
 * empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Node;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 节点信息
 */
public class NodeParser extends AbstractParser<List<Node>> {
    @Override
    public List<Node> parseData(Object object) {
        List<Node> nodeList = new ArrayList<>();
        if (object != null && object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            List<String> stringList = new ArrayList<String>();
            // A pmount that Double.parseDouble cannot read throws out of this loop, so the whole
            // parse fails rather than skipping that node.
            JSONArray nodeArray = JsonUtils.getJsonArray(obj, "jiedian_detail");
            int i;
            for ( i=0;i<nodeArray.length();i++){
                stringList.add(StringUtils.getDouble(Double.parseDouble(JsonUtils.getString(JsonUtils.getJSONObject(nodeArray, i),"pmount"))));
            }
            Logger.getLogger().d("--->>> "+stringList.size()+stringList);
            Node contractNode = new Node();
            contractNode.setId(JsonUtils.getInt(obj,"id"));
            // The contract node is always flagged with isContract 1, whatever the input.
            contractNode.setIsContract(1);
            contractNode.setIsPerformance(JsonUtils.getInt(obj,"is_performance"));
            contractNode.setIsSureContractPro(JsonUtils.getInt(obj, "is_qr"));
            contractNode.setIsSureContractStu(JsonUtils.getInt(obj,"is_sqr"));
            Logger.getLogger().d("开工报告id：" + contractNode.getStartReportId());
            contractNode.setContractTime(JsonUtils.getLong(obj, "con_end_time"));
            // The first pmount belongs to the contract node. With an empty jiedian_detail, the
            // contract node gets no amount.
            if (stringList.size() > 0) {
                contractNode.setPayMoney(stringList.get(0));
            }

            Node startNode = new Node();
            startNode.setId(JsonUtils.getInt(obj, "id"));
            startNode.setIsSureStartReportPro(JsonUtils.getInt(obj,"k_is_pqr"));
            startNode.setIsSureStartReportStu(JsonUtils.getInt(obj,"k_is_sqr"));
            // isStart only applies once is_performance is 1. It becomes 1 while either k_is_sqr or
            // k_is_pqr is 0, and 2 when both are non-zero and k_is_pqr is 1. For example, sqr 1
            // and pqr 1 gives 2, while sqr 0 gives 1. Any other value of is_performance gives -1.
            if (JsonUtils.getLong(obj,"is_performance")==1){
                if(JsonUtils.getInt(obj,"k_is_sqr")==0||JsonUtils.getInt(obj,"k_is_pqr")==0){
                    startNode.setIsStart(1);
                }else if (JsonUtils.getInt(obj,"k_is_pqr")==1){
                    startNode.setIsStart(2);
                }
            }else {
                startNode.setIsStart(-1);
            }
            startNode.setStartProjectTime(JsonUtils.getLong(obj, "kgreport_end_time"));
            nodeList.add(contractNode);
            nodeList.add(startNode);

            JSONArray nodeMesArray = JsonUtils.getJsonArray(obj,"jiedian_detail");

            for ( i=0;i<nodeMesArray.length();i++){
                JSONObject nodeObj = JsonUtils.getJSONObject(nodeMesArray,i);
                Node n = getNodeFromJson(nodeObj);
                // Amounts are offset by one because the contract node took index 0. With pmounts
                // a, b and c, the contract node gets a, node 1 gets b, node 2 gets c, and node 3
                // gets no payMoney.
                if (i<nodeMesArray.length()-1){
                    n.setPayMoney(stringList.get(i+1));
                }
                // payKey and the numbered title both count from 1, so the first delivery node is
                // 交付节点1.
                n.setPayKey(i+1);
                n.setIsNode(1);
                n.setTitle("交付节点"+(i+1));
                n.setId(JsonUtils.getInt(obj,"id"));
                nodeList.add(n);
            }
            Node deliveryNode = new Node();
            deliveryNode.setId(JsonUtils.getInt(obj,"id"));
            deliveryNode.setDeliveryTime(JsonUtils.getLong(obj,"pay_end_time"));
            // Checks the status of the last list element, which is the last jiedian_detail node,
            // or startNode when the array is empty. Only status 2 enables delivery, and it becomes
            // 2 once pay_end_time is positive.
            if(nodeList.get(nodeList.size()-1).getStatus()==2){
                if(JsonUtils.getLong(obj, "pay_end_time")>0){
                    deliveryNode.setIsDelivery(2);
                }else{
                    deliveryNode.setIsDelivery(1);
                }
            }
            else{
                deliveryNode.setIsDelivery(-1);
            }

            nodeList.add(deliveryNode);

            Node stopNode = new Node();
            stopNode.setId(JsonUtils.getInt(obj, "id"));

            stopNode.setIsSureStopReportPro(JsonUtils.getInt(obj,"j_is_pqr"));
            stopNode.setIsSureStopReportStu(JsonUtils.getInt(obj,"j_is_sqr"));
            stopNode.setStopProjectTime(JsonUtils.getLong(obj, "jgreport_end_time"));
            stopNode.setStopReportId(JsonUtils.getInt(obj, "jg_id"));
            // Stop is disabled (-1) until pay_end_time is positive. After that it is 1 while
            // j_is_sqr is 0, or while sqr is 1 and pqr is 0. It is 2 once j_is_pqr is 1 and sqr is
            // non-zero. Example: sqr 1 and pqr 1 gives 2.
            if(JsonUtils.getLong(obj, "pay_end_time")>0){
                if(JsonUtils.getInt(obj,"j_is_sqr")==0){
                    stopNode.setIsStop(1);
                }else if(JsonUtils.getInt(obj,"j_is_sqr")==1&&JsonUtils.getInt(obj,"j_is_pqr")==0){
                    stopNode.setIsStop(1);
                }
                else if(JsonUtils.getInt(obj,"j_is_pqr")==1){
                    stopNode.setIsStop(2);
                }
            }
            else{
                stopNode.setIsStop(-1);
            }

            nodeList.add(stopNode);

        }
        return nodeList;

    }

    /**
     * Builds one delivery node from a jiedian_detail entry. money keeps the raw pmount string,
     * while the formatted amount is assigned by parseData. A blank cgwj leaves isDone unset, "0"
     * gives 0, and any other value gives 1.
     */
    public Node getNodeFromJson(JSONObject obj) {
        Node node = new Node();
        node.setContent(JsonUtils.getString(obj, "ptas"));
        node.setStatus(JsonUtils.getInt(obj,"jiedian_status"));
        node.setMoney(JsonUtils.getString(obj,"pmount"));
        if(!StringUtils.isBlank(JsonUtils.getString(obj,"cgwj"))){
            if(JsonUtils.getString(obj,"cgwj").equals("0")){
                node.setIsDone(0);
            }
            else{
                node.setIsDone(1);
            }
        }
        return node;
    }
}
