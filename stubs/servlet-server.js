// Stands in for the app's servlet server (app.network.ApiClient / SyncManager, FamilySync, PushSender;
// form-encoded POSTs) and, for GET, for the web pages the app reads only for their HTTP Date header (the
// time sources). Paths:
//   /getpurchase    never grants anything: a lifetime purchase (purchasetype=inapp) is "cancel", a
//                   subscription (subs) expired at epoch 0, not renewing (how the code reads "unpaid").
//   /appversion     platform=Android -> the versionName of ../src/main/AndroidManifest.xml (no update).
//   /userservlet    method=signin: the member's circle read from the FamilyMember table in dynalite
//                   (resultcode 0 + userinfo, or 1 when there is no such member); method=changeemail:
//                   kept in <LOCAL_SERVERS_DIR>/servlet-outbox/.
//   /tableservlet   method=query&table=alldata|activity|comment|token&circleID=&lastsynctime=: the rows
//                   of that circle newer than lastsynctime, read from dynalite (resultcode 0 + datalist).
//   /HMSSnsServlet  notifydata=<{"HCM": ...}>: kept in <LOCAL_SERVERS_DIR>/hms-outbox/.
//   GET /_outbox    the servlet outbox; GET /_outbox/hms the Huawei relay outbox.
// Usage: node servlet-server.js   (127.0.0.1:4571; dynalite must be on 127.0.0.1:4567)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const { PORTS, HOST, readBody, form, keep, kept, send, query } = require('./local-common');

function json(res, status, value) {
  send(res, status, 'application/json;charset=UTF-8', JSON.stringify(value));
}

// Stored attribute name -> Java bean name, where the DAO maps them differently (FamilyAllData).
const BEAN_NAMES = { dataContent: 'dataContext', birtydayAlert: 'birthdayAlert' };

function beans(items) {
  return items.map((item) => {
    const bean = {};
    for (const [name, value] of Object.entries(item)) bean[BEAN_NAMES[name] || name] = value;
    return bean;
  });
}

function getPurchase(p, res) {
  if (p.packageName === undefined || !p.subscriptionId || !p.purchasetoken) {
    return json(res, 400, { error: 'packageName, subscriptionId and purchasetoken are required' });
  }
  if (p.purchasetype === 'inapp') return json(res, 200, { expirytime: 'cancel' });
  if (p.purchasetype === 'subs') return json(res, 200, { expirytime: '0', autoRenewing: false });
  json(res, 400, { error: 'purchasetype must be subs or inapp' });
}

function appVersion(p, res) {
  if (p.platform !== 'Android') return json(res, 400, { error: 'unknown platform' });
  const manifest = fs.readFileSync(path.join(__dirname, '..', 'src', 'main', 'AndroidManifest.xml'), 'utf8');
  json(res, 200, { version: (/android:versionName="([^"]*)"/.exec(manifest) || [])[1] || '' });
}

async function userServlet(p, res) {
  if (p.method === 'signin') {
    if (!p.useremail) return json(res, 200, { resultcode: -1 });
    const me = await query({ TableName: 'FamilyMember',
      KeyConditions: { memberEmail: { ComparisonOperator: 'EQ', AttributeValueList: [{ S: p.useremail }] } } });
    if (me.length === 0) return json(res, 200, { resultcode: 1 });
    const circle = me[0].memberFamilyID ? await query({ TableName: 'FamilyMember', IndexName: 'GetFamilyUsers',
      KeyConditions: { memberFamilyID: { ComparisonOperator: 'EQ', AttributeValueList: [{ S: me[0].memberFamilyID }] } } }) : [];
    const members = [me[0]].concat(circle.filter((m) => m.memberEmail !== p.useremail));
    return json(res, 200, { resultcode: 0, userinfo: JSON.stringify(beans(members)) });
  }
  if (p.method === 'changeemail') {
    if (!p.oldemail || !p.newemail) return json(res, 200, { resultcode: -1 });
    keep('servlet-outbox', { path: 'userservlet', method: 'changeemail', oldemail: p.oldemail, newemail: p.newemail,
      time: new Date().toISOString() });
    return json(res, 200, { resultcode: 0 });
  }
  json(res, 200, { resultcode: -1 });
}

function since(attribute, value) {
  return { [attribute]: { ComparisonOperator: 'GT', AttributeValueList: [{ S: value }] } };
}

function eq(attribute, value) {
  return { [attribute]: { ComparisonOperator: 'EQ', AttributeValueList: [{ S: value }] } };
}

async function tableServlet(p, res) {
  if (p.method !== 'query' || !p.circleID) return json(res, 200, { resultcode: -1 });
  const last = p.lastsynctime || '0';
  let request;
  switch (p.table) {
    case 'alldata':
      request = { TableName: 'FamilyAllData', IndexName: 'dataFamilyID-dataUpdateTime',
        KeyConditions: Object.assign(eq('dataFamilyID', p.circleID), since('dataUpdateTime', last)) };
      break;
    case 'activity':
      request = { TableName: 'FamilyActivitys',
        KeyConditions: Object.assign(eq('activityFamilyID', p.circleID), since('updateTime', last)) };
      break;
    case 'comment':
      request = { TableName: 'FamilyComments', IndexName: 'LastComments-index',
        KeyConditions: Object.assign(eq('commentFamilyID', p.circleID), since('commentSyncDate', last)) };
      break;
    case 'token':
      request = { TableName: 'FamilyToken', IndexName: 'Get-tokenFamilyID-index', KeyConditions: eq('circleID', p.circleID) };
      break;
    default:
      return json(res, 200, { resultcode: -1 });
  }
  json(res, 200, { resultcode: 0, datalist: JSON.stringify(beans(await query(request))) });
}

function hmsRelay(p, res) {
  let notify;
  try { notify = JSON.parse(p.notifydata); } catch (e) { notify = null; }
  if (!notify || typeof notify.HCM !== 'string') return json(res, 200, { resultcode: -1, requestcode: '' });
  const id = keep('hms-outbox', { notifydata: notify, time: new Date().toISOString() });
  json(res, 200, { resultcode: 0, requestcode: id });
}

http.createServer(async (req, res) => {
  try {
    const url = new URL(req.url, 'http://x');
    if (req.method === 'GET' && url.pathname === '/_outbox') return json(res, 200, kept('servlet-outbox'));
    if (req.method === 'GET' && url.pathname === '/_outbox/hms') return json(res, 200, kept('hms-outbox'));
    // Any other GET: the time-source pages (read for their Date header only) and nothing else.
    if (req.method !== 'POST') return send(res, url.pathname === '/' ? 200 : 404, 'text/plain', '');
    const p = Object.assign(Object.fromEntries(url.searchParams), form(await readBody(req)));
    switch (url.pathname) {
      case '/getpurchase': return getPurchase(p, res);
      case '/appversion': return appVersion(p, res);
      case '/userservlet': return await userServlet(p, res);
      case '/tableservlet': return await tableServlet(p, res);
      case '/HMSSnsServlet': return hmsRelay(p, res);
      default: return send(res, 404, 'text/plain', 'not found');
    }
  } catch (e) {
    json(res, 500, { resultcode: -1, error: e.message });
  }
}).listen(PORTS.servlet, HOST, () => console.log('servlet on ' + HOST + ':' + PORTS.servlet));
