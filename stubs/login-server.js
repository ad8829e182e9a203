// Stands in for the PHP login server (com.quatetro.phplogin, base HttpRequest.getNeededUrl()): only the
// endpoints the app reaches. sendForgetEmail.php keeps the reset request in
// <LOCAL_SERVERS_DIR>/login-outbox/ (also at GET /_outbox); appClass/melleria/changePwd.php checks the
// md5 cookie the app signs with and keeps the change; appClass/melleria/cal_createLink.php and
// cal_refreshLink.php check the md5 sign, store the uploaded ICS file and answer the address it is served
// at (GET /cal/<id>.ics), one address per uid, circle and public flag.
// Usage: node login-server.js   (127.0.0.1:4570)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { PORTS, HOST, dir, readBody, form, keep, kept, send } = require('./local-common');

const SIGN_SALT = 'SIGN_SALT_PLACEHOLDER'; // the salt CHttpManager signs link requests with
const LINKS = path.join(dir('login'), 'links.json');

function json(res, status, value) {
  send(res, status, 'application/json', JSON.stringify(value));
}

function md5(s) {
  return crypto.createHash('md5').update(s, 'utf8').digest('hex');
}

// Digests are compared without leading zeros; CHttpManager.getMD5Str sends all 32 hex digits.
function sameDigest(a, b) {
  return String(a || '').replace(/^0+/, '') === String(b || '').replace(/^0+/, '');
}

// multipart/form-data -> { fields: {name: value}, files: [{field, filename, data}] }
function multipart(req, body) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(req.headers['content-type'] || '');
  const out = { fields: {}, files: [] };
  if (!m) return out;
  const boundary = Buffer.from('--' + (m[1] || m[2]));
  let start = body.indexOf(boundary);
  while (start !== -1) {
    const next = body.indexOf(boundary, start + boundary.length);
    if (next === -1) break;
    const part = body.slice(start + boundary.length + 2, next - 2); // skip CRLF after boundary, before next
    const split = part.indexOf('\r\n\r\n');
    if (split !== -1) {
      const head = part.slice(0, split).toString('utf8');
      const data = part.slice(split + 4);
      const name = (/name="([^"]*)"/.exec(head) || [])[1];
      const filename = (/filename="([^"]*)"/.exec(head) || [])[1];
      if (filename !== undefined) out.files.push({ field: name, filename, data });
      else if (name !== undefined) out.fields[name] = data.toString('utf8');
    }
    start = next;
  }
  return out;
}

function forgetPassword(p, res) {
  if (!p.email) return json(res, 200, { sign: 0, msg: 'email is required' });
  keep('login-outbox', { path: 'sendForgetEmail.php', email: p.email, app: p.app || null, time: new Date().toISOString() });
  json(res, 200, { sign: 1, msg: 'reset email sent', email: p.email });
}

function changePassword(p, res) {
  if (!p.timestamp || !sameDigest(p.cookie, md5((p.oldPwd || '') + (p.newPwd || '') + p.timestamp))) {
    return json(res, 403, { sign: 0, msg: 'cookie does not match' });
  }
  keep('login-outbox', { path: 'appClass/melleria/changePwd.php', teamId: p.teamId || null,
    oldPwd: p.oldPwd, newPwd: p.newPwd, time: new Date().toISOString() });
  json(res, 200, { sign: 1, msg: 'password changed', teamId: p.teamId || null });
}

function link(req, body, res, which) {
  const { fields: p, files } = multipart(req, body);
  if (!p.uid || !p.familyId || !p.s_timestamp || p.sign !== md5(p.familyId + SIGN_SALT + p.s_timestamp)) {
    return json(res, 403, { sign: 0, msg: 'sign does not match' });
  }
  if (files.length === 0) return json(res, 200, { sign: 0, msg: 'no calendar file' });
  const links = fs.existsSync(LINKS) ? JSON.parse(fs.readFileSync(LINKS, 'utf8')) : {};
  const key = [p.uid, p.familyId, p.public === 'true' ? 'public' : 'private'].join(' ');
  if (which === 'create' || !links[key]) links[key] = crypto.randomUUID();
  fs.writeFileSync(LINKS, JSON.stringify(links, null, 1));
  fs.writeFileSync(path.join(dir('login/cal'), links[key] + '.ics'), files[0].data);
  json(res, 200, { sign: 1, data: { address: 'http://' + HOST + ':' + PORTS.login + '/cal/' + links[key] + '.ics' } });
}

http.createServer(async (req, res) => {
  try {
    const url = new URL(req.url, 'http://x');
    if (req.method === 'GET' && url.pathname === '/_outbox') return json(res, 200, kept('login-outbox'));
    const cal = /^\/cal\/([0-9a-f-]+)\.ics$/.exec(url.pathname);
    if (req.method === 'GET' && cal) {
      const file = path.join(dir('login/cal'), cal[1] + '.ics');
      if (!fs.existsSync(file)) return send(res, 404, 'text/plain', 'not found');
      return send(res, 200, 'text/calendar; charset=utf-8', fs.readFileSync(file));
    }
    if (req.method !== 'POST') return send(res, 404, 'text/plain', 'not found');
    const body = await readBody(req);
    switch (url.pathname) {
      case '/sendForgetEmail.php': return forgetPassword(form(body), res);
      case '/appClass/melleria/changePwd.php': return changePassword(form(body), res);
      case '/appClass/melleria/cal_createLink.php': return link(req, body, res, 'create');
      case '/appClass/melleria/cal_refreshLink.php': return link(req, body, res, 'refresh');
      default: return send(res, 404, 'text/plain', 'not found');
    }
  } catch (e) {
    json(res, 500, { sign: 0, msg: e.message });
  }
}).listen(PORTS.login, HOST, () => console.log('login on ' + HOST + ':' + PORTS.login));
